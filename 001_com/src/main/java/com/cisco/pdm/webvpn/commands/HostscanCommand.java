/*
 * Parses "hostscan enable" and "hostscan image <path>" in the webvpn context, and sets either the
 * host scan flag or the image path in WebvpnConfig. Whichever keyword follows "hostscan" writes a
 * code into int slot 1, and execute switches on it. The path text is kept in string slot 0.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;

public class HostscanCommand 
    extends StateMachine 
{
    private static final String HOSTSCAN_KEYWORD = "hostscan";
    private static final String IMAGE_KEYWORD = "image";
    private static final String ENABLE_KEYWORD = "enable";
    
    private WebvpnCommand context;
    
    
    private static int idCounter = 0;
    
    //hostscan
    private static final int hostscanNode = idCounter++;
        
        //hostscan enable
        private static final int enableNode = idCounter++;
        
        //hostscan image filename
        private static final int imageNode = idCounter++;
        private static final int imagePathNode = idCounter++;
    
    /**
     * With four token ids before it, rootNode takes 4 and serves as the end of every chain.
     */
    private static final int rootNode = idCounter++;
    
    /**
     * The constants play two roles. MODE_NONE (0) is the path's string slot and MODE_IMAGE (1) the
     * int slot index. MODE_HOSTSCAN (2) and MODE_ENABLE (3) are the codes written into that int
     * slot.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_IMAGE = MODE_NONE + 1;
    private static final int MODE_HOSTSCAN = MODE_IMAGE + 1;
    private static final int MODE_ENABLE = MODE_HOSTSCAN + 1;
    
    
    
    
    /** Creates a new instance of HostscanCommand */
    public HostscanCommand( WebvpnCommand context ) 
    {
        this.context = context;
        buildCommandTree();
        registerHandler();
    }
    
    
    @Override
    public Object execute(CommandArgs args) throws ConfigException 
    {                
        WebvpnConfig wv = context.getConfig();
        
        // For example, "hostscan image disk0:/x" writes 2 and stores the path from string slot 0,
        // while "hostscan enable" writes 3. Any other value changes nothing.
        switch ( args.getInt(1) ) {
        case MODE_ENABLE:
            wv.setHostScanEnabled(true);
            break;
        case MODE_HOSTSCAN:
            // hostscan image <path>
            wv.setHostScanImage(args.getString(0));            
            break;
        }
        return null;
    }
    
    
    private void registerHandler() 
    {
        context.registerHandler(HOSTSCAN_KEYWORD, this);
    }
    
    
    private void buildCommandTree()
    {
        // After "hostscan", the "image" literal is tried first, with "enable" as its alternative.
        // The path node follows "image" and ends at rootNode.
        resetToEmpty(rootNode);
        addLiteralRange(enableNode, rootNode, -1, MODE_IMAGE, MODE_ENABLE, ENABLE_KEYWORD, "enable keyword");
        addNot(imagePathNode, rootNode, -1, MODE_NONE, "hostscan image path is stored in shostscan_imaeg_path_index");
        addLiteralRange(imageNode, imagePathNode, enableNode, MODE_IMAGE, MODE_HOSTSCAN, IMAGE_KEYWORD, "image keyword");
        addLiteral(hostscanNode, imageNode, -1, HOSTSCAN_KEYWORD, "hostscan keyword");
    }    
}
