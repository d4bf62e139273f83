/*
 * Registers a 'floodguard' command whose tree accepts an enable or a disable keyword. execute
 * fetches the config and returns null without reading any slot.
 */
package com.cisco.pdm.cli2;

/**
 * Command handler for the 'floodguard' command.
 */
public class FloodguardCommand extends CommandTree {
    private HandlerChain registry;


    // Keyword Token/Value constants
    public static final int FLOODGUARD_KEYWORD   = 0;
    public static final int ENABLE_KEYWORD       = 1;
    public static final int DISABLE_KEYWORD      = 2;
    public static final int ROOT_TOKEN           = 3;


    public FloodguardCommand(HandlerChain registry) {
        this.registry = registry;
        defineCommands();
        registerCommand();


    }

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
        // ENABLE_KEYWORD supplies slot 1 for both keywords. Disable writes ENABLE_KEYWORD minus
        // itself, which is 0, and enable writes 1.
        addRangeHelpNode(DISABLE_KEYWORD,ROOT_TOKEN,-1,ENABLE_KEYWORD,ENABLE_KEYWORD-ENABLE_KEYWORD,"disable","disable floodguard");
        addRangeHelpNode(ENABLE_KEYWORD,ROOT_TOKEN,DISABLE_KEYWORD,ENABLE_KEYWORD,ENABLE_KEYWORD,"enable","enable floodguard");
        addHelpNode(FLOODGUARD_KEYWORD,ENABLE_KEYWORD,-1,"floodguard","protect against flood attacks");
    }

}
