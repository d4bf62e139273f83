/*
 * Defines the argument tree for an "established" command and registers this object as its handler,
 * but running the command always fails with a CommandException. The constructor builds the tree
 * before registering, so the HandlerChain only receives a fully defined handler. The tree stores
 * the tcp or udp protocol number and port values in numbered argument slots, yet execute never
 * reads them.
 */
package com.cisco.pdm.cli2;

/**
 * Implement the established command.
 */
public class EstablishedCommand extends CommandTree {
    /**
     * Chain passed to the constructor; used only to register this object under "established".
     */
    private HandlerChain registry;

    // statics
    // node ids
    static int nextConstant = 0;

    // establish cmd args
    static final int establishedId =  nextConstant++;
    static final int srcTcpId =  nextConstant++;
    static final int srcTcpPortId =  nextConstant++;
    static final int srcPortGroupId =  nextConstant++;
    static final int srcUdpId =  nextConstant++;
    static final int srcUdpPortId =  nextConstant++;
    static final int srcPortsId =  nextConstant++;
    static final int permitToId =  nextConstant++;
    static final int permitToTcpId =  nextConstant++;
    static final int permitToTcpPortId =  nextConstant++;
    static final int permitToUdpId =  nextConstant++;
    static final int permitToUdpPortId =  nextConstant++;
    static final int permitFromPortsId =  nextConstant++;
     static final int permitFromId =  nextConstant++;   
    static final int permitFromTcpId =  nextConstant++;
    static final int tcpPortId =  nextConstant++;
    static final int udpId =  nextConstant++;
    static final int udpPortId =  nextConstant++;
    static final int portRangeId =  nextConstant++;
    /**
     * Reads the counter without incrementing, giving 19, one past the last argument id, so the
     * root cannot collide with any other node.
     */
    static final int rootId =  nextConstant;
  
    /**
     * Protocol numbers for TCP (6) and UDP (17), passed as the stored value of the tcp and udp
     * keyword nodes.
     */
    public static int tcpProtocolNumber = 6;
    public static int udpProtocolNumber = 17;

    /**
     * Create a EstablishedCommand.
     * 
     * @param reg the HandlerChain for registering the handler and helper commands.
     */
    public EstablishedCommand( HandlerChain reg )
    {
        registry = reg;
        defineEstablishedArgs();
        registerEstablished();
    }

    /**
     * Register the established command with the HandlerChain
     */
    private void registerEstablished() {
        registry.addHandler( "established", this );
    }


    /**
     * Execute the established command
     * 
     * @param tr TokenReader which contains the tokens from the established command,
     * 
     */
    public Object execute( TokenReader tr )
      throws com.cisco.pdm.pdmdata.CommandException
    {
        // Every call throws, whatever the reader holds, and no tokens are read; the product name
        // is fetched when the message is built.
        throw new com.cisco.pdm.pdmdata.CommandException( 1, 3, com.cisco.pdm.pdmdata.FirewallUtils
                .getProductName()
                + " does not support the \"established\" command in your configuration.", null );
    }
    
    public void defineEstablishedArgs()
    {
           // Nodes are added from the end of the command back to the keyword, and each call refers
           // only to ids already added, so "established", added last, is the entry point. The tcp
           // and udp keywords fill slots 1, 4 and 7 for the source, permitto and permitfrom
           // groups.
           initRootNode( rootId );
           addByteNode( portRangeId, rootId, -1, 8, "port range" );
           addValueNode( udpPortId, rootId, portRangeId, 4, 8, "udp port or application name" );
           addRangeHelpNode( udpId, udpPortId, -1, 7, udpProtocolNumber, "udp", "udp protocol" );
           addIfValueNode( tcpPortId, rootId, portRangeId, 4, 8, "tcp port or application name" );
           addRangeHelpNode( permitFromTcpId, tcpPortId, udpId, 7, tcpProtocolNumber, "tcp", "tcp protocol" );
           addHelpNode( permitFromId, permitFromTcpId, rootId, "permitfrom", "permit inbound connection from" );
           addByteNode( permitFromPortsId, permitFromId, -1, 5, "" );
           addValueNode( permitToUdpPortId, permitFromId, permitFromPortsId, 3, 5, "udp port or application name" );
           addRangeHelpNode( permitToUdpId, permitToUdpPortId, -1, 4, udpProtocolNumber, "udp", "udp protocol" );
           addIfValueNode( permitToTcpPortId, permitFromId, permitFromPortsId, 3, 5, "tcp port or application name" );
           addRangeHelpNode( permitToTcpId, permitToTcpPortId, permitToUdpId, 4, tcpProtocolNumber, "tcp", "tcp protocol" );
           addHelpNode( permitToId, permitToTcpId, permitFromId, "permitto", "permit inbound connection to" );
           addValueNode( srcPortsId, permitToId, permitToId, 2, 3, "" );
           addValueNode( srcUdpPortId, srcPortsId, -1, 1, 2, "udp port or application name" );
           addRangeHelpNode( srcUdpId, srcUdpPortId, -1, 1, udpProtocolNumber, "udp", "udp protocol" );
           addIfValueNode( srcPortGroupId, permitToId, permitToId, 2, 3, "" );
           addIfValueNode( srcTcpPortId, srcPortGroupId, -1, 1, 2, "src tcp port or application name" );
           addRangeHelpNode( srcTcpId, srcTcpPortId, srcUdpId, 1, tcpProtocolNumber, "tcp", "tcp protocol" );
           addHelpNode( establishedId, srcTcpId, -1, "established", "allow or disallow return traffic based on established conn" );
    }
}
