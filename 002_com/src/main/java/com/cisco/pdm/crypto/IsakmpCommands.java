/*
 * Builds one parse tree used by both the isakmp and ikev1 lines, then applies each parsed line to
 * the firewall's ISAKMP settings panel or its ISAKMP interface list. The opening keyword writes a
 * selector into int slot 1, and handleCommand switches on it. A policy line works differently: it
 * stores its priority as the data of maxInNegotiationState and activates that config through the
 * manager. addHandler registers handlers on that same config, and getMaxInNegotiation returns the
 * stored priority.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.cli.CommandConfig;
import com.cisco.pdm.cli.CommandRegistry;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn.InspectFormPanel;

import java.util.Vector;

/**
 * IsakmpCommands
 * 
 * This class builds the command tree for the "isakmp" commands under the
 * "crypto" command hierarchy.  It also handles the parsed isakmp and ikev1
 * commands.
 */
public class IsakmpCommands extends CliCommand {
	
    /**
     * Registry the isakmp handlers are registered with.
     */
    private CryptoConfig registry;
       
    /**
     * Command state that holds the policy priority entered last.
     */
    private CommandConfig maxInNegotiationState;
    /**
     * Manager taken from the registry; it creates maxInNegotiationState and activates it on policy
     * lines.
     */
    private CommandRegistry commandNode;
    
    /**
     * Node ids of the command tree built in buildCommandTree().
     */
    static  int nextCode =0;
    /**
     * Ids are taken from nextCode in declaration order, IKEV1 0 through MAX_IN_NEGOTIATION_VALUE
     * 26, with ROOT at 27.
     */
    public static final int IKEV1 = nextCode++;
    public static final int ISAKMP = nextCode++;
    public static final int POLICY = nextCode++;
    public static final int POLICY_PRIORITY = nextCode++;
    public static final int ENABLE = nextCode++;
    public static final int IDENTITY = nextCode++;
    public static final int ADDRESS = nextCode++;
    public static final int HOSTNAME = nextCode++;
    public static final int AUTO = nextCode++;
    public static final int KEY_ID = nextCode++;
    public static final int KEY_ID_LEVEL = nextCode++;
    public static final int KEY_ID_STRING = nextCode++;
    public static final int INTERFACE_NAME = nextCode++;
    public static final int INTERFACE_VALUE = nextCode++;
    public static final int NAT_TRAVERSAL = nextCode++;
    public static final int NAT_KEEPALIVE = nextCode++;    
    public static final int AM_DISABLE = nextCode++;
    public static final int DISCONNECT_NOTIFY = nextCode++;
    /**
     * COUNT_MARK does not advance the counter, so it shares 18 with RELOAD_WAIT.
     */
    public static final int COUNT_MARK = nextCode;
    public static final int RELOAD_WAIT = nextCode++;
    public static final int PORT_VALUE = nextCode++;
    public static final int PORT = nextCode++;
    public static final int IPSEC_OVER_TCP = nextCode++;
    public static final int PORT_GROUP = nextCode++;
    public static final int PORT_NODE = nextCode++;
    public static final int LIMIT = nextCode++;
    public static final int MAX_IN_NEGOTIATION_SA = nextCode++;
    public static final int MAX_IN_NEGOTIATION_VALUE = nextCode++;
    public static final int ROOT = nextCode;
    
    public static final int ACTION_SET_ADDRESS = 1;
    public static final int ACTION_SET_HOSTNAME = 2;
    public static final int ACTION_SET_AUTO = 3;
    public static final int ACTION_SET_KEY_ID = 4;
    public static final int ACTION_DISABLE = 5;
    public static final int ACTION_ENABLE = 6;
    public static final int ACTION_RESET = 7;	
    public static final int ACTION_PORT = 8;	            
    public static final int ACTION_POLICY = 9;

    private static final int PRIVATE_ONE = 1;
    private static final int PRIVATE_TWO = 2;
    
	/**
	 * Constructor
	 * 
	 * @param registry registry used to build the command state and register the handlers
	 */
    public IsakmpCommands(CryptoConfig registry) {
        super();
        
        this.registry = registry;        
        commandNode = registry.getManager();
        // Created once, before the tree is built, and never reassigned; only its data changes.
        maxInNegotiationState = commandNode.createConfig();
        buildCommandTree();
        registerIsakmpNames();
    }

    /**
     * Both words go to this one handler, and in the tree ISAKMP and IKEV1 both continue at POLICY,
     * so they accept the same lines.
     */
    private void registerIsakmpNames() {
        // If isakmp is used register isakmp to be executed by isakmp command Handlers
        registry.register("isakmp", this);
        
        // If ikev1 is used register ikev1 to be executed by isakmp command Handlers
        registry.register("ikev1", this);
    }
    
    /** 
     * Handles the parsed isakmp commands.
     * 
     * @param args <code>CommandArgs</code> containing arguments for the command
     * 
     * @return null
     */
    @Override
    public Object handleCommand(CommandArgs args) {
        Firewall client = args.getFirewall();
        InspectFormPanel ikeInspectPanel = args.getFirewall().getCommandRegistry().getIsakmpSettings();
        
        // The case labels are literals; each equals the value its opening keyword writes in
        // buildCommandTree, so for example limit writes 9.
        switch (args.getInt(1)) {
            
            // The priority (1..65535, slot 2) is boxed and set as the config's data before
            // activation, so getMaxInNegotiation returns it afterward.
            case 1:    // policy priority
                // Stash away the value into an Integer, and change state in the tree
                int val = args.getInt(2);
                maxInNegotiationState.setData(new Integer(val));
                commandNode.activate(maxInNegotiationState);
                break;
            case 2:         // identity
                // The keyword after identity writes 1 (address), 2 (hostname), 3 (auto) or 4
                // (key-id) into slot 3. key-id also stores the word from string slot 2 and the
                // level from slot 4, which the tree accepts only as 8.
                int action = args.getInt(3);
                String str="";
                if (action == PRIVATE_ONE)                    
                    str = "address";
                else if (action == PRIVATE_TWO)
                    str = "hostname";
                else if (action == 3)
                    str = "auto";
                else if (action == 4) {
                    str = "key-id";
                    ikeInspectPanel.setKeyIdString(args.getString(2));
                    ikeInspectPanel.setKeyIdLevel(args.getInt(4));
                }                
                 ikeInspectPanel.setIdentityType(str);
                break;

            case 3: {  // enable
                String polPriority = args.getString(3);
                // The interface name is in string slot 3; the enable flag is set only if the
                // firewall has an interface with that name.
                if (client.getInterfaceByKey(polPriority) != null) {
                    args.getFirewall().getCommandRegistry().getIsakmpInterfaces().setEnabled(polPriority, true);
                }
                break;            
            }

            case 4: {  // ipsec-over-tcp port
                ikeInspectPanel.setIpsecOverTcp(true);
                // The port list is read from value slot 0 and cast to Vector, so that slot must
                // hold a Vector; the tree limits each port to 1..65535.
                ikeInspectPanel.setIpsecOverTcpPorts((Vector)args.getValue(0));
                break;
            }

            case 5: {  // am-disable
                ikeInspectPanel.setAggressiveModeDisabled(true);
                break;
            }
            case 6: {  // disconnect-notify
                ikeInspectPanel.setDisconnectNotify(true);
                break;
            }
            case 7: {  // nat-traversal
            	// If slot 0 holds 1, NAT traversal is turned on with the keepalive from slot 2
            	// (10..3600 in the tree). Any other value turns it off and leaves the keepalive as
            	// it was.
            	boolean enabled = args.getInt(0) == PRIVATE_ONE;
                if (enabled) {
                    int valid = args.getInt(PRIVATE_TWO);
                     ikeInspectPanel.setNatTraversal(true);
                     ikeInspectPanel.setNatKeepalive(valid);
                } else {
                     ikeInspectPanel.setNatTraversal(false);
                }
                
               break;
            }
            case 8: {  // reload-wait
            	 ikeInspectPanel.setReloadWait(true);
                break;            	
            }
            case 9: {  // limit max-in-negotiation-sa
                // The limit comes from slot 2; the tree allows 1..100.
                ikeInspectPanel.getMaxInNegotiationSa().setValue(args.getInt(PRIVATE_TWO));
                break;
            }
        }
        
        return null;
    }
    
    /**
     * Adds a handler to the config that policy lines activate.
     */
    public void addHandler(String inSelect, CliCommand inHandler) {
        maxInNegotiationState.addHandler(inSelect, inHandler);
    }
    
    /**
     * The cast needs the config's data to be an Integer; in this class, only the policy case sets
     * it.
     */
    public Integer getMaxInNegotiation() {
        return (Integer) maxInNegotiationState.getData();
    }
      
    public CommandRegistry getCommandNode() {
        return commandNode;
    }
    
    
    /**
     * Builds the command tree for the isakmp commands.
     */
    public void buildCommandTree() {
        /* Add the cli syntax to the command tree */
        initTree(ROOT);
        // limit writes 9, and the max-in-negotiation-sa number (1..100) goes into slot 2.
        addNumber(MAX_IN_NEGOTIATION_VALUE, ROOT, ROOT, 2, 1, 100, null );
        addKeyword(MAX_IN_NEGOTIATION_SA,  MAX_IN_NEGOTIATION_VALUE,  -1, "max-in-negotiation-sa", null);
        addKeywordValue(LIMIT, MAX_IN_NEGOTIATION_SA, ROOT, 1, 9, "limit", null);
        
        // PORT_NODE names PORT_VALUE as its link, so parsing can return to the port number after
        // one has been read.
        addLink(PORT_NODE, ROOT, PORT_VALUE);
        addDefault(PORT_GROUP, PORT_NODE, 0, 2, 0);
        addNumber(PORT_VALUE, PORT_GROUP, -1, 2, 1, 65535, "port value" );
        addKeywordValue(PORT, PORT_VALUE, -1, 1, 4, "port", "port keyword");        
        // Both ipsec-over-tcp and port write 4 into slot 1.
        addKeywordValue(IPSEC_OVER_TCP, PORT, LIMIT, 1, 4, "ipsec-over-tcp", "ipsec-over-tcp keyword");
        addKeywordValue(RELOAD_WAIT, ROOT, IPSEC_OVER_TCP, 1, 8, "reload-wait", "reload-wait keyword");
        addKeywordValue(AM_DISABLE, ROOT, RELOAD_WAIT, 1, 5, "am-disable", "am-disable keyword");
        addKeywordValue(DISCONNECT_NOTIFY, ROOT, AM_DISABLE, 1, 6, "disconnect-notify", "disconnect-notify keyword");                        
        // The nat-traversal keepalive (10..3600) goes into slot 2, with ROOT as its alternative,
        // so it may be left off.
        addNumber(NAT_KEEPALIVE, ROOT, ROOT, 2, 10, 3600, "nat keepalive in secs" );
        addKeywordValue(NAT_TRAVERSAL, NAT_KEEPALIVE, DISCONNECT_NOTIFY, 1, 7, "nat-traversal", "nat-traversal keyword");
        addWord(INTERFACE_NAME, ROOT, -1, 3, "interface name");
        addKeywordValue(ENABLE, INTERFACE_NAME, NAT_TRAVERSAL, 1, 3, "enable", "enable keyword");
        
        addWord(KEY_ID_STRING, ROOT, -1, 2, "key-id string" );
        // The optional level accepts only 8, in slot 4; its alternative, KEY_ID_STRING, lets
        // key-id go straight to its word.
        addNumber(KEY_ID_LEVEL, KEY_ID_STRING, KEY_ID_STRING, 4, 8, 8, "optional encryption level");
        addKeywordValue(KEY_ID, KEY_ID_LEVEL, -1, 3, 4, "key-id", "key-id keyword");
        addKeywordValue(AUTO, ROOT, KEY_ID, 3, 3, "auto", "automatic");
        addKeywordValue(HOSTNAME, ROOT, AUTO, 3, 2, "hostname", "Hostname");
        addKeywordValue(ADDRESS, ROOT, HOSTNAME, 3, 1, "address", "Address");
        // identity's next node is ADDRESS, whose alternatives run on through hostname, auto and
        // key-id.
        addKeywordValue(IDENTITY, ADDRESS, ENABLE, 1, 2, "identity", "identity keyword");
        addNumber(POLICY_PRIORITY, ROOT, -1, 2, 1, 65535, "policy priority");
        addKeywordValue(POLICY, POLICY_PRIORITY, IDENTITY, 1, 1, "policy", "policy keyword");
        addKeyword(ISAKMP, POLICY, -1, "isakmp", "isakmp keyword");
        // ISAKMP and IKEV1 both continue at POLICY. POLICY's alternatives chain identity, enable,
        // nat-traversal, disconnect-notify, am-disable, reload-wait, ipsec-over-tcp and limit.
        addKeyword(IKEV1, POLICY, ISAKMP, "ikev1", "ikev1 keyword");
    }
    
}
