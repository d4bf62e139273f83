/*
 * Handles the console idle timeout. The tree accepts 'console timeout' followed by a minute count.
 * execute stores the count from int slot 1 on the config references, or on the parser when no
 * config is attached.
 */
package com.cisco.pdm.cli2;

/**
 * Command handler for the 'console timeout' command.
 */
public class ConsoleCommand extends CommandTree {
    private HandlerChain registry;

    // Keyword Token/Value constants
    public static final int CONSOLE_KEYWORD         = 0;
    public static final int TIMEOUT_KEYWORD         = 1;
    public static final int TIMEOUT_MINUTES_VALUE   = 2;
    public static final int ROOT_TOKEN              = 3;


    public ConsoleCommand(HandlerChain registry) {
        this.registry = registry;
        defineCommands();
        registerCommand();


    }

    private void registerCommand()
    {
        registry.addHandler("console",this);
    }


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
        initRootNode(ROOT_TOKEN);
        // TIMEOUT_KEYWORD serves here as slot number 1, and the count is bounded from 0 to 60, so
        // 'console timeout 15' leaves 15 in slot 1.
        addRangeNode(TIMEOUT_MINUTES_VALUE,ROOT_TOKEN,-1,TIMEOUT_KEYWORD, 0,60,
                "timeout in minutes");
        addHelpNode(TIMEOUT_KEYWORD,TIMEOUT_MINUTES_VALUE,-1,"timeout","timeout");
        addHelpNode(CONSOLE_KEYWORD,TIMEOUT_KEYWORD,-1,"console","console idle timeout");
    }

}
