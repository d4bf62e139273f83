package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;

/**
 * Handles the command: <code>ftp mode</code>
 */
public class FtpModeCommand extends StateMachine 
{
    /**
     * Reference to the stack this command snaps onto
     */
    private CommandStack registry;
    
    /** Unique local commands for this state machine */
    static int counter = 0;
    public static final int ftpKeyword = counter++;
    public static final int ftpModeKeyword = counter++;
    public static final int passiveKeyword = counter++;
    /**
     * State ids run 0 to 2, and tokenCount = 3 is the end target.
     */
    public static final int tokenCount = counter;
    
    /**
     * Constructs a new FtpModeCommand entry
     * @param registry the current active registry of command classes
     */
    public FtpModeCommand(CommandStack registry)
    {
        this.registry = registry;
        buildTree();
        registerCommand();
    }
    
    /**
     * Registers the "ftp" command on the appropriate stack
     */
    private void registerCommand()
    {
        registry.register("ftp", this);
    }
    
    /**
     * Executes a FtpMode command
     * @param args The arguments
     */
    @Override
    public Object execute(CommandArgs args)
    {
        Firewall config = args.getConfig();
        // Passive mode is set only when int slot 0 equals 1. Any other value turns it off.
        int action = args.getInt(0);

        // Without a configuration the session-wide ftp settings are used
        (config == null ? 
              args.getSession().getGlobalFtpConfig() : 
              config.getExtraSettings().getFtpPassiveConfig()).setPassiveMode(action == 1);

        return null;
    }
    
    /**
     * Builds the command parse tree
     */
    private void buildTree()
    {
        resetToEmpty(tokenCount);
        // The states chain "ftp", "mode" and "passive" with no alternatives, so only the full
        // phrase matches.
        addLiteral(passiveKeyword, tokenCount, -1, "passive", "ftp mode passive");
        addLiteral(ftpModeKeyword, passiveKeyword, -1, "mode", "ftp mode");
        addLiteral(ftpKeyword, ftpModeKeyword, -1, "ftp", "ftp");
    }
}
