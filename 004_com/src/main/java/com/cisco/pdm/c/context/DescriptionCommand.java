package com.cisco.pdm.c.context;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;

/**
 * Handles "description <text>" inside a context and stores the text on the current ContextConfig.
 */
public class DescriptionCommand extends CommandTree
{
  private ContextCommand context;
  // command tree IDs
  static int nextId = 0;
  private static final int DESCRIPTION_KEYWORD = nextId++;
  private static final int DESCRIPTION_TEXT_NODE = nextId++;
  private static final int ROOT = nextId++;
  
  /**
   * Constructor. <BR>
   * Initialize class handles and executes the description command.
   */
  public DescriptionCommand(ContextCommand ct)
  {
    this.context = ct;
    // make grammar
    buildGrammar();
    registerWithParser();
  }

  /**
   * Register with ContextCommand parse.
   */
  private void registerWithParser()
  {
    // Registers into the ContextCommand's branch, so the keyword only applies within a context.
    context.registerCommand("description", this);
  }

  /**
   * Execute method. <BR>
   * Executes the description command and sets the description
   * of the context it's linked to.
   * @param tokens parsed command
   * return Object
   */
  public Object execute(TokenReader tokens) {
    // Overwrites any earlier description of the most recent context with the text from slot 1.
    context.getCurrentContext().setDescription(tokens.getString(1));
    return null;
  }

  /**
   * Build Commands grammar. <BR>
   * Sets the CommandsTree objects that allows the users to specify their
   * description.
   */
  private void buildGrammar()
  {
    initRootNode(ROOT);
    addIfHelpNode(DESCRIPTION_TEXT_NODE, ROOT, -1, 1, "", 200, "description text");
    addHelpNode(DESCRIPTION_KEYWORD, DESCRIPTION_TEXT_NODE, -1, "description", "description keyword");
  }
}
