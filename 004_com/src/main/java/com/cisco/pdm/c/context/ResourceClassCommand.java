/*
 * Opens a "class <name>" submode: execute creates a ResourceClass, stores it as data on a registry
 * node snapshotted from the parser chain, makes that node the parser's current one, and adds the
 * class to the SystemConf. Subcommands such as limit-resource register on that node and read the
 * class back through getResourceClass.
 */
package com.cisco.pdm.c.context;

import com.cisco.pdm.cli2.CommandHandler;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.context.ResourceClass;
import com.cisco.pdm.pdmdata.context.SystemConf;

public class ResourceClassCommand extends CommandTree {
  
  /**
   * This field is static, so each new instance replaces it for all instances; registerCommand,
   * getResourceClass and execute then use the snapshot taken by the latest constructor.
   */
  private static CommandNode registry;
  private HandlerChain parser;
  
  //cli2 syntax tree identifiers
  static int nextId = 0;
  private static final int RESOURCE_CLASS_KEYWORD = nextId++;
  private static final int RESOURCE_CLASS_NAME_NODE = nextId++;
  private static final int ROOT = nextId++;
  
  public ResourceClassCommand(HandlerChain parse) {
    this.parser = parse;
    ResourceClassCommand.registry = parse.snapshot();

    // make grammar
    buildGrammar();
    
    registerWithParser();
  }

  private void registerWithParser() {
    parser.addHandler("class", this);
  }
  
  public void registerCommand(String name, CommandHandler m) {
    ResourceClassCommand.registry.registerHandler(name, m);
  }
  
  public ResourceClass getResourceClass() {
    return (ResourceClass)ResourceClassCommand.registry.getData();
  }

  public Object execute(TokenReader tokens) {
    SystemConf sc = tokens.getParser();
    ResourceClass resClass = new ResourceClass(tokens.getString(1));
    ResourceClassCommand.registry.setData(resClass);
    parser.setCurrent(ResourceClassCommand.registry);
    sc.addResource(resClass);
    return null;
  }

  public void buildGrammar() {
    initRootNode(ROOT);
    addElseNode(RESOURCE_CLASS_NAME_NODE, ROOT, -1, 1, "resource class name");
    addHelpNode(RESOURCE_CLASS_KEYWORD, RESOURCE_CLASS_NAME_NODE, -1, "class", "class keyword");
  }
}
