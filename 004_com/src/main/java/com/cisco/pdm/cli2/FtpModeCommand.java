package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

/** Class to ouput ftp mode command statements.
 * <p>
 * The output format is:
 * <pre>
 * ftp mode passive
 * </pre>
 * <p>
 */
public class FtpModeCommand extends CommandTree
{
    /**
     * Registry that receives this command under the "ftp" keyword.
     */
    private HandlerChain registry;

    public FtpModeCommand (HandlerChain registry)
    {
        this.registry = registry;
        defineTokens();
        registerCommand();
    }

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
        (config == null ? reader.getParser().getDefaultFtpSettings()
                : config.getAccessSettings().getFtpSettings()).setPassive(reader.getInt(0) == 1);
        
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
}
