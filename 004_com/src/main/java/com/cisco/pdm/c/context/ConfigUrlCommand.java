package com.cisco.pdm.c.context;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;

/**
 * Handles "config-url <url>" inside a context and stores the URL on the current ContextConfig.
 */
public class ConfigUrlCommand extends CommandTree {
  
  private ContextCommand context;

  //cli2 syntax tree identifiers
  static int nextId = 0;
  private static final int CONFIG_URL_KEYWORD = nextId++;
  private static final int URL_ARG_NODE = nextId++;
  private static final int ROOT = nextId++;
  
  /**
   * Constructor. <BR>
   * Initializes class that handles and executes the config url command.
   */
  public ConfigUrlCommand(ContextCommand ct) {
    this.context = ct;

    // make grammar
    buildGrammar();
    registerWithParser();
  }

  /**
   * Register with ContextCommand context.
   */
  private void registerWithParser() {
    // Registers into the branch of the given ContextCommand, so the keyword is only recognised
    // after a context command.
    context.registerCommand("config-url",this);
  }

  /**
   * Execute method. <BR>
   * Sets the config-url of the ContextConfig object that it's linked to.
   * @param tokens parsed command
   * return Object
   */
  public Object execute(TokenReader tokens) {
    // Applies to the ContextConfig created by the most recent context command.
    context.getCurrentContext().setConfigUrl(tokens.getString(1));
    return null;
  }

  /**
   * Build Commands grammar. <BR>
   * make the CommandsTree objects that allows the users to specify their
   * own configuration url.
   */
  public void buildGrammar()
  {
    initRootNode(ROOT);
    // The whole URL is one token, stored in slot 1.
    addElseNode(URL_ARG_NODE, ROOT, -1, 1, "URL");
    addHelpNode(CONFIG_URL_KEYWORD, URL_ARG_NODE, -1, "config-url", "config-url keyword");
  }
}
