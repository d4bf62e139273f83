package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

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

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public FtpModeCommand(final HandlerChain registry) {
		new CommandTree() {
			{
		        defineTokens();
		        registerCommand();
			}
		
		    /**
		     * Registry that receives this command under the "ftp" keyword.
		     */
		
		    /** 
		     * Register the command with the config statement's command list.
		     */ 
		    private void registerCommand ()
		    {
		        registry.addHandler("ftp", this);
		    }
		
		
		    /**
		     * Passive is turned on only when int slot 0 holds exactly 1; any other value turns it off.
		     */
		    public Object  execute(TokenReader reader) {
		        FirewallConfig config = reader.getConfig();
		        //without a config the parser's default value is set
		        (config == null ? reader.getParser().getClockSettings()
		                : config.getReferences().getFtpPassiveMode()).setPassiveMode(reader.getInt(0) == 1);
		        
		        return null;
		    }
		
		
		    static int tokenCounter = 0;
		
		    /**
		     * Ids count up from 0 in declaration order; ROOT takes the count without incrementing, so it
		     * is one past the last keyword.
		     */
		    public static final int FTP = tokenCounter++;
		    public static final int MODE = tokenCounter++;
		    public static final int PASSIVE = tokenCounter++;
		    public static final int ROOT = tokenCounter; 
		
		    private void defineTokens() 
		    {
		      
		        // Nodes are defined from the end of the statement backwards, so each node named as a
		        // successor already exists.
		        initRootNode(ROOT);
		
		
		        addHelpNode(PASSIVE, ROOT, -1, "passive", "ftp mode passive");
		        addHelpNode(MODE, PASSIVE, -1, "mode", "ftp mode");
		        addHelpNode(FTP, MODE, -1, "ftp", "ftp");
		    }
		};
	}
}
