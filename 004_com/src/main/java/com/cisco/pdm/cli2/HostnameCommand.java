/*
 * Sets the hostname from the single argument of the hostname command. It records the name on the
 * parser when the reader carries one and otherwise in the configuration's references.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

/**
 * This implements command
 * <p>
 * <br>hostname	<hostname>
 */
public class HostnameCommand extends CommandTree {

  private HandlerChain registry;

  public HostnameCommand(HandlerChain registry) {
    this.registry = registry;
    defineTokens();
    registerSelf();
  }

  private void registerSelf() {
    registry.addHandler("hostname", this);
  }

  /**
   * The parser takes precedence: the configuration is only touched when getParser() returns null.
   */
  public Object execute(TokenReader reader) {
    if(reader.getParser() != null){
      reader.getParser().setHostname(reader.getString(0));
    }else {
      FirewallConfig config = reader.getConfig();
      config.getReferences().setHostname(reader.getString(0));
    }
    return null;
  }

  public static final int TOKEN_ROOT = 0;
  public static final int TOKEN_HOST_NAME = 1;
  public static final int TOKEN_COUNT = 2;

  private void defineTokens() {
    initRootNode(TOKEN_COUNT);

    // The name is stored in string slot 0, which execute reads.
    addIfStringNode(TOKEN_HOST_NAME, TOKEN_COUNT, -1, 0, "host name");
    addHelpNode(TOKEN_ROOT, TOKEN_HOST_NAME, -1, "hostname", "specify hostname");
  }

}
