/*
 * Enters webvpn configuration mode and acts as the attachment point for the commands valid there.
 * The constructor snapshots the parent chain into configTree, and other commands register their
 * keywords on it and read the active WebVpnConfig through getWebVpnConfig. execute fetches that
 * config from the FirewallConfig, sets its enabled flag, attaches it to configTree and makes
 * configTree the chain's current node.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.CommandHandler;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

public class WebvpnCommand extends CommandTree{

  private HandlerChain parent;
  private CommandNode configTree;

  private static int tokenCounter = 0;
  private static final int TOKEN_WEBVPN = tokenCounter++;
  private static final int TOKEN_COUNT = tokenCounter;

  private static final int ARG_WEBVPN_MODE = 1;
  private static final int ARG_WEBVPN_VALUE = 1;

  public WebvpnCommand(HandlerChain parent){

    this.parent = parent;
    configTree = parent.snapshot();
    defineTokens();
    registerListener();
  }

  private void registerListener(){
    parent.addHandler("webvpn", this);
  }

  public CommandNode createSubTree(){
    return new CommandNode(configTree);
  }

  public HandlerChain getParent(){
    return parent;
  }

  public void registerHandler(String word, CommandHandler handler){
    configTree.registerHandler(word, handler);
  }

  public WebVpnConfig getWebVpnConfig(){
    return (WebVpnConfig)configTree.getData();
  }



  public Object execute(TokenReader reader){
    WebVpnConfig config = reader.getConfig().getLoggingConfig();

    // The keyword node stores 1 in int slot 1 and the comparison is against 1, so a matched
    // "webvpn" line leaves the config enabled.
    config.setEnabled(reader.getInt(ARG_WEBVPN_MODE) == ARG_WEBVPN_VALUE);
    configTree.setData(config);
    parent.setCurrent(configTree);

    return null;
  }

  public void defineTokens(){
    initRootNode(TOKEN_COUNT);

    addRangeHelpNode(TOKEN_WEBVPN, TOKEN_COUNT, -1, ARG_WEBVPN_MODE, ARG_WEBVPN_MODE, "webvpn", "keyword webvpn");
  }

}
