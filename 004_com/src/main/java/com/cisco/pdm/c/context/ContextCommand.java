package com.cisco.pdm.c.context;

import com.cisco.pdm.cli2.CommandHandler;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.context.ContextConfig;
import com.cisco.pdm.pdmdata.context.SystemConf;

/**
 * Handles "context <name>". It creates a ContextConfig and makes the subcommand branch current, so
 * later lines go to handlers registered through registerCommand.
 */
public class ContextCommand extends CommandTree {
  
  private CommandNode contextRegistry;
  private HandlerChain parser;
  
  //cli2 syntax tree identifiers
  static int nextId = 0;
  private static final int CONTEXT_KEYWORD = nextId++;
  private static final int CONTEXT_NAME_NODE = nextId++;
  private static final int ROOT = nextId++;
  
  /**
   * Constructor. <BR>
   */
  public ContextCommand(HandlerChain parse) {
    this.parser = parse;
    // This must be set before buildGrammar runs, because the JoinFailoverGroupCommand created
    // there registers into this node.
    contextRegistry = parse.snapshot();

    // make grammar
    buildGrammar();
    registerWithParser();
  }

  /**
   * Register with the parser.
   */
  private void registerWithParser() {
    parser.addHandler("context", this);
  }

  /**
   * Register a context subcommand.
   * @param name- command keyword
   * @param m- command handler
   */
  public void registerCommand(String name, CommandHandler m) {
    contextRegistry.registerHandler(name, m);
  }

  public ContextConfig getCurrentContext() {
    // Returns the config stored by the most recent context command.
    return (ContextConfig)contextRegistry.getData();
  }

  /**
   * Creates a new ContextConfig object, associates it with the branch of the
   * context tree that will be accessed by the subcommands, and tells the 
   * parser to set that branch as the current branch. 
   */
  public Object execute(TokenReader tokens) {
    ContextConfig newContext = new ContextConfig(tokens.getString(1));
    contextRegistry.setData(newContext);
    // This uses the HandlerChain field. The local SystemConf declared next shadows that field for
    // the rest of the method.
    parser.setCurrent(contextRegistry);
    SystemConf parser = tokens.getParser();
    if (parser != null) {
      parser.tryContext(newContext);
    } else {
      new Exception("Error. No SystemConf defined").printStackTrace();
    }
    
    return null;
  }

  /**
   *  Starts the command tree and creates the JoinFailoverGroupCommand. 
   */
  public void buildGrammar()
  {
    initRootNode(ROOT);
    addElseNode(CONTEXT_NAME_NODE, ROOT, -1, 1, "context name");
    addHelpNode(CONTEXT_KEYWORD, CONTEXT_NAME_NODE, -1, "context", "context keyword");
    // The constructor registers join-failover-group with this context, so no other setup is needed
    // for it.
    new JoinFailoverGroupCommand(this); 

  }

}
