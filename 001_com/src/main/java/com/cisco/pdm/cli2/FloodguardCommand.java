/*
 * Recognises 'floodguard enable' and 'floodguard disable' in two parsers: the StateMachine tree
 * registered on a CommandStack and an anonymous CommandTree registered on a HandlerChain. Both
 * trees store 1 for enable and 0 for disable in argument slot 1. Both execute methods return null
 * without changing any setting.
 */
package com.cisco.pdm.cli2;

/**
 * <p>'floodguard enable|disable' handler.</p>
 */
public class FloodguardCommand extends StateMachine {

  private CommandStack registry;

  public static final int disableValue = 0;
  public static final int enableValue = 1;

  /**
   * Node ids are fixed numbers here, not counter values. 0 is the floodguard keyword, 1 is enable,
   * 2 (enableRootId) is disable and 3 is the root.
   */
  public static final int enableRootId = 2;
  public static final int rootId = 3;

  public FloodguardCommand(CommandStack registry) {
    this.registry = registry;
    defineParameters();
    registerSelf();
  }

  private void registerSelf() {
    // Just register root "floodguard".
    registry.register("floodguard", this);
  }

  @Override
  public Object execute(CommandArgs cargs) {
    return null;
  }

  public void defineParameters() {
    resetToEmpty(rootId);

    // 'disable' writes disableValue, 0, into slot 1. The next line puts 'enable' (id 1, value 1)
    // beside it as the alternative, and the 'floodguard' keyword leads to node 1.
    addLiteralRange(enableRootId, rootId, -1, 1, disableValue, "disable", "disable floodguard");
    addLiteralRange(1, rootId, enableRootId, 1, enableValue, "enable", "enable floodguard");
    addLiteral(0, 1, -1, "floodguard", "protect against flood attacks");
  }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public FloodguardCommand(final HandlerChain registry) {
		// The object is registered on the HandlerChain inside its own initializer block and is not
		// kept anywhere else.
		new CommandTree() {
			{
		        defineCommands();
		        registerCommand();
			}
		
		
		
		    // Keyword Token/Value constants
		    public static final int FLOODGUARD_KEYWORD   = 0;
		    public static final int ENABLE_KEYWORD       = 1;
		    public static final int DISABLE_KEYWORD      = 2;
		    public static final int ROOT_TOKEN           = 3;
		
		    private void registerCommand()
		    {
		        registry.addHandler("floodguard", this);
		    }
		
		
		    public Object execute(TokenReader args) {
		    	   args.getConfig();
		        return null;
		    }
		
		
		    public void defineCommands()
		    {
		        initRootNode(ROOT_TOKEN);
		        // ENABLE_KEYWORD-ENABLE_KEYWORD works out to 0, so 'disable' stores 0 and 'enable'
		        // stores 1, both in slot ENABLE_KEYWORD, which is 1.
		        addRangeHelpNode(DISABLE_KEYWORD,ROOT_TOKEN,-1,ENABLE_KEYWORD,ENABLE_KEYWORD-ENABLE_KEYWORD,"disable","disable floodguard");
		        addRangeHelpNode(ENABLE_KEYWORD,ROOT_TOKEN,DISABLE_KEYWORD,ENABLE_KEYWORD,ENABLE_KEYWORD,"enable","enable floodguard");
		        addHelpNode(FLOODGUARD_KEYWORD,ENABLE_KEYWORD,-1,"floodguard","protect against flood attacks");
		    }
		};
	}
}
