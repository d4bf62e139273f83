/*
 * Handles "admin-context": the constructor builds a two-node grammar and registers this tree with
 * the parser chain, and execute passes the argument string to the parser's setAdminContext.
 */
package com.cisco.pdm.c.context;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;

public class AdminContextCommand extends CommandTree {
  
  private HandlerChain parser;

  //cli2 syntax tree identifiers

  public static final int ADMIN_CONTEXT_NAME_NODE = 0;
  public static final int ADMIN_CONTEXT_KEYWORD_NODE = 1;
  public static final int ROOT = 2;

  public AdminContextCommand(HandlerChain parse) {
    this.parser = parse;

    // make grammar
    buildGrammar();
    registerWithParser();
  }

  private void registerWithParser() {
    parser.addHandler("admin-context", this);
  }
  
  public Object execute(TokenReader tokens) {
    tokens.getParser().setAdminContext(tokens.getString(ADMIN_CONTEXT_NAME_NODE));
    return null;
  }

  public void buildGrammar() {
    initRootNode(ROOT);
    // ADMIN_CONTEXT_NAME_NODE, which is 0, is passed here as the argument slot, and execute reads
    // that same constant; the node that matches the word "admin-context" is built on the next
    // line.
    addIfStringNode(ADMIN_CONTEXT_KEYWORD_NODE, ROOT, -1, ADMIN_CONTEXT_NAME_NODE, "admin context");
    addHelpNode(ADMIN_CONTEXT_NAME_NODE, ADMIN_CONTEXT_KEYWORD_NODE, -1, "admin-context", "specify admin-context");
  }
}
