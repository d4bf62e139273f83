/*
 * Handles "join-failover-group" inside a context: ContextCommand creates this while building its
 * own grammar, the grammar takes one integer limited to 1 through 2 into slot 1, and execute
 * stores it on the current context.
 */
package com.cisco.pdm.c.context;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;

class JoinFailoverGroupCommand extends CommandTree
{
  private ContextCommand context;
   //cli2 syntax tree identifiers
  static int nextId = 0;
  private static final int JOIN_FAILOVER_GROUP_KEYWORD = nextId++;
  private static final int GROUP_ID_NODE = nextId++;
  private static final int ROOT = nextId++;
  
  public JoinFailoverGroupCommand(ContextCommand ct)
  {
    this.context = ct;

    // make grammar
    buildGrammar();
		
    registerWithParser();
  }

  public Object execute(TokenReader tokens) {
    // The int is turned back into text, so group 2 is stored as "2".
    context.getCurrentContext().setFailoverGroup(Integer.toString(tokens.getInt(1)));
    return null;
  }

  private void registerWithParser()
  {
    context.registerCommand("join-failover-group", this);
  }
  
  private void buildGrammar()
  {
    initRootNode(ROOT);
    addRangeNode(GROUP_ID_NODE, ROOT, -1, 1, 1, 2, "Integer");
    addHelpNode(JOIN_FAILOVER_GROUP_KEYWORD, GROUP_ID_NODE, -1, "join-failover-group", "join-failover-group keyword");
  }
}
