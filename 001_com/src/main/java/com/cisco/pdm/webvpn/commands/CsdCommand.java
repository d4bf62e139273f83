/*
 * Parses the csd subcommands "enable", "image <path>" and "hostscan image <path>" and writes the
 * matching setting into the webvpn config. Each keyword literal writes a code into int slot 2,
 * with later keywords overwriting earlier ones, and execute dispatches on the final code. Path
 * text is stored in string slot 0 for "image" and string slot 1 for "hostscan image".
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;

public class CsdCommand 
    extends StateMachine
{
    private WebvpnCommand context;
	
	private static int idCounter = 0;
    
    //csd
	private static final int csdNode = idCounter++;

    //csd enable
	private static final int enableNode = idCounter++;
	
	//csd hostscan
	private static final int hostscanNode = idCounter++;	
	private static final int imageNode = idCounter++;
    private static final int hostscanPathNode = idCounter++;
	private static final int hostscanImageNode = idCounter++;
	private static final int hostscanImagePathNode = idCounter++;
	
    private static final int rootNode = idCounter++;
    
    /**
     * Several constants share values because some act as slot indexes and others as codes.
     * MODE_NONE (0) and MODE_ENABLE (1) are string slots, and MODE_HOSTSCAN (2) is the int slot.
     * MODE_IMAGE (2), MODE_ENABLE (1), MODE_ARG3 (3) and MODE_ARG4 (4) are the codes written into
     * it.
     */
    private static final int MODE_NONE = 0;
    
    private static final int MODE_ENABLE = MODE_NONE + 1;
    private static final int MODE_IMAGE = MODE_ENABLE + 1;
    private static final int MODE_ENABLE_ARG = 1;
    
    private static final int MODE_HOSTSCAN = MODE_ENABLE_ARG + 1;
    private static final int MODE_ARG3 = MODE_HOSTSCAN + 1;
    private static final int MODE_ARG4 = MODE_ARG3 + 1;
    
    
    /** Creates a new instance of CsdCommand */
    public CsdCommand( WebvpnCommand context ) 
    {
        this.context = context;
        buildCommandTree();
        registerHandler();
    }
    
    
    private void registerHandler() 
    {
        context.registerHandler("csd", this);
    }
    
    
    @Override
    public Object execute(CommandArgs args) 
    {        
        WebvpnConfig wv = context.getConfig();
        
        // Traces through the codes: "csd image p" writes 2 and stores p from string slot 0 as the
        // CSD image. "csd enable" writes 1, which equals MODE_ENABLE_ARG, and turns host scan on.
        // "csd hostscan image p" writes 3 and then 4, so the value 4 selects the host scan image
        // from string slot 1.
        if (args.getInt(2) == MODE_IMAGE) {
			wv.setCsdImage(args.getString(0));
        } else if (args.getInt(2) == MODE_ENABLE_ARG) {        	
        	wv.setHostScanEnabled(true);
        } else if (args.getInt(2) == MODE_ARG4) {
        	wv.setHostScanImage(args.getString(1));
        } else {
        	// Any other code in slot 2 returns this message instead of null, and no setting is
        	// changed.
        	return new String("Unknown webvpn csd command");
        }
        
        return null;
    }
    
    public void buildCommandTree() 
    {	
        // csd enable
        // csd hostscan image <hostscan_image path>
        // csd image <hostscan_image path>
        resetToEmpty(rootNode);
        // Nodes are added from the end back. After "csd", "image" is tried first, with "enable" as
        // its alternative and "hostscan" as the alternative to that.
        addNot(hostscanImagePathNode, rootNode, -1, MODE_ENABLE, "hostscan path value");
        addLiteralRange(hostscanImageNode, hostscanImagePathNode, -1, MODE_HOSTSCAN, MODE_ARG4, "image", "keyword image");
        addLiteralRange(hostscanNode, hostscanImageNode, -1, MODE_HOSTSCAN, MODE_ARG3, "hostscan", "keyword hostscan");
        addLiteralRange(enableNode, rootNode, hostscanNode, MODE_HOSTSCAN, MODE_ENABLE, "enable", "keyword enable");
        addNot(hostscanPathNode, rootNode, -1, MODE_NONE, "hostscan path value");
        addLiteralRange(imageNode, hostscanPathNode, enableNode, MODE_HOSTSCAN, MODE_IMAGE, "image", "keyword image");
        addLiteral(csdNode, imageNode, -1, "csd", "keyword csd");
    }
}
