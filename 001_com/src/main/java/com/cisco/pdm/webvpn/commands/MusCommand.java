/*
 * Parses the mus subcommands and writes them to the MusConfig held by the configuration's command
 * registry, not to the webvpn config. The keyword after "mus" writes a mode into int slot 0, and
 * execute switches on it to handle four forms. These are server enable, with an optional port or
 * cxsc; password; host; and an address/mask/interface form that adds a management access rule.
 * Each form's values sit in their own slots, so the forms do not overwrite one another.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.crypto.MusConfig;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;

public class MusCommand 
    extends StateMachine 
{

	/**
	 * Used only to register under "mus"; execute reads from the configuration in CommandArgs
	 * instead.
	 */
	private final WebvpnCommand context;
	
	private static int idCounter = 0;

	
	private static final int musNode = idCounter++;	
	private static final int serverNode = idCounter++;	
	private static final int enableNode = idCounter++;
	
	private static final int portNode = idCounter++;
	private static final int portValueNode = idCounter++;	

	private static final int passwordNode = idCounter++;	
	private static final int passwordValueNode = idCounter++;

	private static final int hostNode = idCounter++;	
	private static final int hostValueNode = idCounter++;
	
	
	private static final int ipv4AddressNode = idCounter++;
	private static final int netmaskNode = idCounter++;
	private static final int ipv4MaskInterfaceNode = idCounter++;
	
    private static final int rootNode = idCounter++;
    
    private static final int cxscNode = idCounter++;
    
    private static final int unusedNode = idCounter++;
    
    private static final int nodeCount = idCounter;
    
    /**
     * Most of these values double as slot indexes. "server", "password" and "host" write 2, 3 and
     * 4 into int slot 0. The values go into string slot 2 for the password and string slot 3 for
     * the host, and into object slots 4 and 5 and string slot 6 for the address form. The port
     * goes into int slot 1, and cxsc writes 6 into int slot 7.
     */
    private static final int MODE_NONE = 0;
    
    private static final int MODE_MUS = MODE_NONE + 1;
    
    private static final int MODE_HOST = MODE_MUS + 1;
    // password
    private static final int MODE_PASSWORD = MODE_HOST + 1;
    
    private static final int MODE_SERVER = 4;    
    private static final int MODE_PORT = 5;    
    private static final int CXSC_FLAG = 6;    
    private static final int MODE_CXSC = 7;    

    
    private static final int ARG_2 = 2;
    private static final int ARG_3 = 3;
    private static final int ARG_4 = 4;
    private static final int ARG_5 = 5;
    private static final int ARG_6 = 6;
    
    /** Creates a new instance of MusCommand */
    public MusCommand(WebvpnCommand context) 
    {
        this.context = context;
        buildCommandTree();
        context.registerHandler("mus", this);
    }
    
    
    @Override
    public Object execute(CommandArgs args) throws ConfigException 
    {
    	MusConfig muscfg = 
    		args.getConfig().getCommandRegistry().getMusConfig();
    	
    	switch (args.getInt(0)) {
		case MODE_HOST:
			// mus server enable ...
			muscfg.getServer().setEnabled(true);
			// "cxsc" is the only node that writes CXSC_FLAG (6) into int slot 7, so any other
			// value there takes the port branch.
			if (args.getInt(7) == CXSC_FLAG) {
				muscfg.getServer().setCxscEnabled(true);
			} else {
				// a port of 0 means none was given
				muscfg.getServer().setServerEnabled(true); // the "enable port" flag
				// For example, "mus server enable" with no port leaves slot 1 at 0, which gives
				// port 11999, while "mus server enable port 8080" stores 8080.
				muscfg.getServer().setPort(
						(args.getInt(1) == 0) ? 11999 : args.getInt(1));
			}
			break;
		case MODE_PASSWORD:
			muscfg.getPassword().setValue(args.getString(2));
			break;
		case MODE_SERVER:
			// mus host <string>
			String host = args.getString(3);
			// Only these two exact host names are stored, as the primary or secondary host. Any
			// other string is parsed but leaves both hosts unchanged.
			if (host.equals("mus.vendor.example")) {
				muscfg.getHost(muscfg.primaryHostIndex).setValue(host);
			} else if (host.equals("cxsc.vendor.example")) {
				muscfg.getHost(muscfg.secondaryHostIndex).setValue(host);
			}
			break;
		// Handles every mode other than 2, 3 and 4. This covers the address form, since no literal
		// on that path writes int slot 0.
		default: // access rule
			// The rule is built from the address object in slot 4, the mask object in slot 5
			// wrapped as a NetworkMask, and the interface name in string slot 6. It is then
			// appended to the MUS rule list.
			MgmtAccessRule rule = new MgmtAccessRule("mus", 
	    			args.getObject(4), new NetworkMask(args.getObject(5)), 
	    			args.getString(6));
	    	muscfg.getRuleList().addEntry(rule);
			break;
		}
    	
		return null;
    }

    private void buildCommandTree() 
    {	
        // mus <ipv4 address> <netmask> <interface>
        // mus host <string>
        // mus password <string>
        // mus server enable
        // mus server enable port <port number>
        // mus server enable cxsc
        resetToEmpty(nodeCount);
        // Here rootNode is a node in its own right; nodeCount, passed to resetToEmpty, is the end
        // of the chains.
        addOptional(rootNode, nodeCount, MODE_NONE, MODE_SERVER + 1);
        addNot(ipv4MaskInterfaceNode, rootNode, -1, MODE_SERVER + 2, "mus <IPv4 Addr> <IPv4 Mask> <interface>");
        addLetter(netmaskNode, ipv4MaskInterfaceNode, -1, MODE_SERVER + 1, "mus <ipv4 address> <netmask>");
        addChar(ipv4AddressNode, netmaskNode, -1, MODE_SERVER, "mus <ipv4 address>");
        addNot(hostValueNode, nodeCount, -1, MODE_SERVER - 1, "mus host <string>");
        addLiteralRange(hostNode, hostValueNode, ipv4AddressNode, MODE_NONE, MODE_SERVER, "host", "mus host");
        addStrictIdentifier(passwordValueNode, nodeCount, -1, MODE_SERVER - 2, "mus password <string>");
        addLiteralRange(passwordNode, passwordValueNode, hostNode, MODE_NONE, MODE_SERVER - 1, "password", "mus password");
        addLiteralRange(cxscNode, nodeCount, nodeCount, 7, 6, "cxsc", "mus server enable cxsc");
        addRange(portValueNode, nodeCount, nodeCount, MODE_MUS, 0, Integer.MAX_VALUE, "mus server enable port <port number>");
        addLiteral(portNode, portValueNode, cxscNode, "port", "mus server port");
        addLiteral(enableNode, portNode, -1, "enable", "mus server enable");
        
        // "server" is tried first, then "password", then "host", then the address; these are
        // linked as alternatives through the third arguments. "enable" leads to "port", with
        // "cxsc" as the alternative to "port".
        addLiteralRange(serverNode, enableNode, passwordNode, MODE_NONE, MODE_SERVER - 2, "server", "mus server");
        addLiteral(musNode, serverNode, -1, "mus", "mus");
    }
}
