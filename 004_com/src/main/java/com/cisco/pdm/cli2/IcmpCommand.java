/*
 * Parses the icmp permit/deny statement and adds one rule to the config's ICMP access list. The
 * token tree fills int, string and value slots in the TokenReader. execute then reads those slots
 * back: the action from int slot 7, the interface and type from string slots 1 and 2, and the
 * address and mask from value slots 4 and 3.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;

/**
 *
 * <p>
 * The output format is:
 * <pre>
 * icmp permit | deny [icmp-type] interface-name [[host] host-ip-address] [network-mask] [any] 
 * </pre>
 */
public class IcmpCommand extends CommandTree {

    /**
     * Chain this handler joins, under the key "icmp".
     */
    private HandlerChain registry;

    /**
     * Static and initialized before the id constants below, so the ids run from ICMP = 0 to ROOT =
     * 9.
     */
    static int tokenCounter = 0;

    public IcmpCommand(HandlerChain registry) {
        this.registry = registry;
        defineTokens();
        registerCommand();
    }

    private void registerCommand() {
        registry.addHandler("icmp", this);
    }

    public Object execute (TokenReader reader) {
        FirewallConfig config = reader.getConfig();

        // PERMIT stores PERMIT_MODE (0) in int slot 7 and DENY stores 1. Any value other than 0
        // gives "deny".
        String mode = reader.getInt(7) == PERMIT_MODE ?
              "permit"  : "deny";

        // Value slot 4 is filled by the HOST_ADDRESS long node.
        IpAddress hostAddress = reader.getValue(4);
        SubnetMask networkMask;

        if (reader.getInt(6) == HOST_MODE)
            networkMask = new SubnetMask("255.255.255.255");
        else
            networkMask = new SubnetMask(reader.getValue(3));

        String icmpType = reader.getString(2);
        String interfaceName = reader.getString(1);
        
        // An unknown interface returns a message string instead of null, and no rule is added.
        if(config.findInterfaceByNameliteral(interfaceName)==null)
            return "Cannot find interface: " + interfaceName;
        
        config.getAccessSettings().getIcmpAccess().addRule(interfaceName, mode,
                          icmpType, hostAddress, networkMask);
        return null;
    }

    // Enumeration of tokens
    public static final int ICMP              = tokenCounter++;
    public static final int PERMIT            = tokenCounter++;
    public static final int DENY              = tokenCounter++;
    public static final int HOST              = tokenCounter++;
    public static final int HOST_ADDRESS      = tokenCounter++;
    public static final int ANY               = tokenCounter++;
    public static final int NETMASK           = tokenCounter++;
    public static final int ICMP_TYPE_GROUP   = tokenCounter++;
    public static final int ICMP_TYPE         = tokenCounter++;
    public static final int INTERFACE_NAME    = tokenCounter++;
    public static final int ROOT              = tokenCounter;

    // Modes for the Host part
    public static final int PERMIT_MODE       = 0;
    /**
     * Values stored by keyword nodes: HOST_MODE goes to int slot 6 and ANY_MODE to int slot 5.
     */
    public static final int INTERFACE_MODE    = 1;
    public static final int HOST_MODE         = 2;
    public static final int ANY_MODE          = 3;


    private void defineTokens() {
        // Nodes are added from the end of the statement back to the icmp keyword.
        initRootNode(ROOT);

        // icmp type [icmp-type] interface-name

        addElseNode( INTERFACE_NAME,
                ROOT,
                -1,
                1,
                "interface name" );

        // . . . ICMP_TYPE .
        addElseNode( ICMP_TYPE,
                INTERFACE_NAME,
                INTERFACE_NAME,
                2,
                "icmp type" );

        // ICMP_TYPE_GROUP is the point where the any, netmask and host-address choices attach
        // after the interface name and type.
        addEndNode( ICMP_TYPE_GROUP,
                INTERFACE_NAME,
                ICMP_TYPE );

        // . . . [host] [network-mask] [any]

        // . . . . . ANY . .
        addRangeHelpNode( ANY,
                ICMP_TYPE_GROUP,
                -1,
                5,
                ANY_MODE,
                "any",
                "any IP" );

        // The netmask node fills value slot 3, which execute reads when the host keyword is
        // absent.
        addIntNode( NETMASK,
                ICMP_TYPE_GROUP,
                ICMP_TYPE_GROUP,
                3,
                "network mask" );

        // . . . . . . ip address of a host which can access the PIX via icmp.
        addLongNode( HOST_ADDRESS,
                NETMASK,
                ANY,
                4,
                "ip address of the host which can access the PIX via icmp." );


        // . . . . . . . . . host
        addRangeHelpNode( HOST,
                HOST_ADDRESS,
                HOST_ADDRESS,
                6,
                HOST_MODE,
                "host",
                "host" );


        // The 1 stored here is the non-permit value tested in execute.
        addRangeHelpNode( DENY,
                HOST,
                -1,
                7,
                1,
                "deny",
                "deny" );

        // DENY is passed as PERMIT's alternative, so either keyword may follow "icmp".
        addRangeHelpNode(PERMIT,
                HOST,
                DENY,
                7,
                PERMIT_MODE,
                "permit",
                "permit");

        // . . icmp
        addHelpNode(
                ICMP,
                PERMIT,
                -1,
                "icmp",
                "icmp" );
    }
}
