/*
 * Handles "limit-resource [rate] <type> <value>" inside a resource class: execute builds a
 * ResourceLimit from the type, marks it as a rate when the rate keyword was given, adds it to the
 * class that ResourceClassCommand currently holds, and then sets its value.
 */
package com.cisco.pdm.c.context;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.context.ResourceClass;
import com.cisco.pdm.pdmdata.context.ResourceLimit;

public class LimitResourceCommand extends CommandTree
{
  ResourceClassCommand resourceClass;
   //cli2 syntax tree identifiers
  static int nextId = 0;
  
  private static final int LIMIT_RESOURCE_KEYWORD = nextId++;
  private static final int RATE_KEYWORD = nextId++;
  private static final int RESOURCE_TYPE_NODE = nextId++;
  private static final int RESOURCE_VALUE_NODE = nextId++;

  private static final int ROOT = nextId++;

  private static final int ARG_SLOT_0 = 0;
  private static final int ARG_SLOT_1 = 1;
  
  public LimitResourceCommand(ResourceClassCommand rc)
  {
    this.resourceClass = rc;
    // make grammar
    buildGrammar();
    registerWithParser();
  }

  private void registerWithParser()
  {
    resourceClass.registerCommand("limit-resource", this);
  }

  public Object execute(TokenReader tokens) {
    ResourceClass resClass = resourceClass.getResourceClass();
    // The rate keyword writes 1 into slot 1, the same slot whose string holds the resource type.
    boolean isRate = (tokens.getInt(ARG_SLOT_1) == ARG_SLOT_1);
    ResourceLimit rl = new ResourceLimit(tokens.getString(ARG_SLOT_1), isRate);
    resClass.addLimit(rl);
    rl.setValue(tokens.getString(2));
    return null;
  }

  public void buildGrammar()
  {
    initRootNode(ROOT);
    // Built leaf-first: the value goes to slot 2 and the type to slot 1, and the rate keyword can
    // be skipped because its child and its alternative are both the type node.
    addElseNode(RESOURCE_VALUE_NODE, ROOT, -1, 2, "resource limit value");
    addElseNode(RESOURCE_TYPE_NODE, RESOURCE_VALUE_NODE, -1, 1, "resource limit type");
    addRangeHelpNode(RATE_KEYWORD, RESOURCE_TYPE_NODE, RESOURCE_TYPE_NODE, 1, 1, "rate", "rate keyword");
    addHelpNode(LIMIT_RESOURCE_KEYWORD, RATE_KEYWORD, -1, "limit-resource", "limit-resource keyword");
}
}
