package com.cisco.pdm.cli2;

/** Class to ouput the shutdown statements.
 * <p>
 * The output format is:
 * <pre>
 * shutdown
 * </pre>
 * <p>
 */
public class ShutdownCommand extends CommandTree
{
    private InterfaceCommand registry;

    public ShutdownCommand(InterfaceCommand registry)
    {
        this.registry = registry;
        defineTokens();
        registerCommand();
    }

    /** 
     * Register the command with the config statement's command list.
     */ 
    private void registerCommand()
    {
        // Registered as a child of the interface command, so it is only recognised inside that
        // scope.
        registry.addChild("shutdown",this);
    }

    public String getUsage() {
        return null;
    }

    public Object  execute(TokenReader reader) {
        // Takes no arguments and always sets shutdown on the enclosing interface's config.
        registry.getIpsecConfig().setShutdown(true);
        return null;
    }


    public static final int SHUTDOWN = 0;
    public static final int ROOT = 1;

    private void defineTokens() 
    {
      
        initRootNode(ROOT);


        addHelpNode(SHUTDOWN, ROOT, -1, "shutdown", "");
    }
}
