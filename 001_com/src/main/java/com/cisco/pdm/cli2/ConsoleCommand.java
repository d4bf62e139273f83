/*
 * Parses "console timeout <minutes>" with minutes limited to 0..60 and stores the value as the
 * console idle timeout. Without a loaded config the value goes to the session; otherwise it goes
 * into the config's extra settings. The older CommandTree copy registers on a HandlerChain and
 * does the same against the parser and the config references.
 */
package com.cisco.pdm.cli2;

public class ConsoleCommand extends StateMachine {
    private CommandStack s;

    public static final int consoleKind          = 0;
    public static final int timeoutKind          = 1;
    public static final int timeoutMinutesKind   = 2;
    /**
     * The root id is 3, one past the three token ids, so it cannot collide with them.
     */
    public static final int rootKind             = 3;

    public ConsoleCommand(CommandStack s) {
        this.s = s;
        buildTree();
        register();
    }

    private void register() {
        s.register("console", this);
    }

    @Override
    public Object execute(CommandArgs ca) {
        if (ca.getConfig() == null) {
            // Int slot 1 is written by the range node; values outside 0..60 are rejected during
            // parsing and never reach this point.
            ca.getSession().setConsoleTimeout(ca.getInt(1));
	    } else {
		    ca.getConfig().getExtraSettings().setConsoleTimeout(ca.getInt(1));
	    }
        return null;
    }

    public void buildTree() {
        resetToEmpty(rootKind);
        // The minutes value is written to int slot 1 and the range is inclusive on both ends.
        addRange(timeoutMinutesKind, rootKind, -1, 1,
            0, 60, "timeout in minutes");
        addLiteral(timeoutKind, timeoutMinutesKind, -1, "timeout", "timeout");
        addLiteral(consoleKind, timeoutKind, -1, "console",
            "console idle timeout");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public ConsoleCommand(final HandlerChain registry) {
		new CommandTree() {
			{
		        defineCommands();
		        registerCommand();
			}
		
		
		    // Keyword Token/Value constants
		    public static final int CONSOLE_KEYWORD         = 0;
		    public static final int TIMEOUT_KEYWORD         = 1;
		    public static final int TIMEOUT_MINUTES_VALUE   = 2;
		    public static final int ROOT_TOKEN              = 3;
		
		    private void registerCommand()
		    {
		        registry.addHandler("console",this);
		    }
		
		
		    // Reads the same int slot 1 that the range node fills in defineCommands.
		    public Object execute(TokenReader args)
		    {
		// Without a config, the timeout is stored on the parser instead.
		        if (args.getConfig() == null)
		          args.getParser().setConsoleTimeout(args.getInt(1));
		        else
		          args.getConfig().getReferences().setConsoleTimeout(args.getInt(1));
		        return null;
		    }
		
		
		    public void defineCommands()
		    {
		        // Node ids mirror the newer tree: the value is 2, the keywords are 1 and 0, and
		        // the root is 3.
		        initRootNode(ROOT_TOKEN);
		        addRangeNode(TIMEOUT_MINUTES_VALUE,ROOT_TOKEN,-1,TIMEOUT_KEYWORD, 0,60,
		                "timeout in minutes");
		        addHelpNode(TIMEOUT_KEYWORD,TIMEOUT_MINUTES_VALUE,-1,"timeout","timeout");
		        addHelpNode(CONSOLE_KEYWORD,TIMEOUT_KEYWORD,-1,"console","console idle timeout");
		    }
		};
	}
}
