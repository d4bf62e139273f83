/*
 * Handles "member <name>" inside a context, storing the single argument on the current context of
 * the ContextCommand it registered with; the grammar is the keyword followed by one word in slot
 * 1.
 */
package com.cisco.pdm.c.context;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;

public class MemberCommand extends CommandTree {
  
  private ContextCommand context;

   //cli2 syntax tree identifiers
  static int nextId = 0;
  private static final int MEMBER_KEYWORD = nextId++;
  private static final int CLASS_NAME_NODE = nextId++;
  private static final int ROOT = nextId++;
  
  public MemberCommand(ContextCommand ct)
  {
    this.context = ct;

    // make grammar
    buildGrammar();
    registerWithParser();
  }

  private void registerWithParser()
  {
    context.registerCommand("member", this);
  }

  public Object execute(TokenReader tokens) {
    // The argument goes to setDefaultPath as given, with no check on its text.
    context.getCurrentContext().setDefaultPath(tokens.getString(1));
    return null;
  }

  public void buildGrammar()
  {
    initRootNode(ROOT);
    addElseNode(CLASS_NAME_NODE, ROOT, -1, 1, "class name");
    addHelpNode(MEMBER_KEYWORD, CLASS_NAME_NODE, -1, "member", "member keyword");
  }
}
