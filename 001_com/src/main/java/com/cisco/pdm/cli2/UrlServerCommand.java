/*
 * Parses url-server (<interface>) [vendor <name>] host <ip> with optional port, timeout, protocol,
 * version and connections clauses, and adds one URL filter entry for the named interface. The
 * CommandStack constructor builds the grammar and registers this object. The HandlerChain
 * constructor registers an anonymous CommandTree that uses the same node numbers. Both execute
 * methods read the same slots and look up the interface. They return an error string if it is
 * missing, and otherwise pass the values to addEntry.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;

public class UrlServerCommand extends StateMachine{

    private CommandStack registry;
    
    
    
    /**
     * The ids are derived with gaps: 0 to 5, then hostId 7, ipAddressId 9, portKeywordId 11,
     * portId 12, portValueId 13, timeoutId 14, timeoutValueId 15, protocolId 19, tcpId 21, udpId
     * 22, versionId 23, the version values 24 and 25, connectionsId 26, connectionCountId 27 and
     * rootId 28.
     */
    public static final int urlServerId = 0;
    public static final int openParenId = urlServerId + 1;
    public static final int interfaceNameId = openParenId + 1;
    public static final int closeParenId = interfaceNameId + 1;
    public static final int vendorId = closeParenId + 1;
    public static final int vendorNameId = vendorId + 1;
    public static final int hostId = vendorNameId + 2;
    public static final int ipAddressId = hostId + 2;
    public static final int portKeywordId = ipAddressId + 2;
    /**
     * portId is the port range node, while portValueId is the optional node the port keyword falls
     * back to; both are computed from portKeywordId.
     */
    public static final int portId = portKeywordId + 1;
    public static final int portValueId = portKeywordId + 2;
    public static final int timeoutId = portKeywordId + 3;
    public static final int timeoutValueId = timeoutId + 1;
    /**
     * protocolId is 15 + 4 = 19, and versionId is computed from protocolId rather than tcpId,
     * giving 23.
     */
    public static final int protocolId = timeoutValueId + 4;
    public static final int tcpId = protocolId + 2;
    public static final int udpId = tcpId + 1;
    public static final int versionId = protocolId + 4;
    public static final int versionOneId = versionId + 1;
    public static final int versionFourId = versionOneId + 1;
    public static final int connectionsId = versionFourId + 1;
    public static final int connectionCountId = connectionsId + 1;
    public static final int rootId = connectionCountId + 1;
    
    public UrlServerCommand(CommandStack registry){
        this.registry = registry;
        defineSyntax();
        registerListeners();
    }
    
    private void registerListeners(){
        registry.register("url-server", this);
    }
    
    @Override
    public java.lang.Object execute(CommandArgs args) {
        String errorMessage = "";
        Firewall fwConfig =  args.getConfig();
        // String slot 0 holds the interface name and string slot 1 the vendor. Object slot 0 holds
        // the host address, and int slots 1 to 5 hold the timeout, protocol, version, port and
        // connections.
        String  interfaceName = args.getString(0);
        String vendor = args.getString(1);
        IpAddress hostIp = args.getObject(0);
        int timeout = args.getInt(1);
        int protocol = args.getInt(2);
        int version = args.getInt(3);
        int port = args.getInt(4);
        int count = args.getInt(5);
        FirewallInterface fwInterface = null;
        
        fwInterface = fwConfig.getInterface(interfaceName);
        if (fwInterface == null) {
            errorMessage  = "Cannot find interface: " + interfaceName;
            return errorMessage;
        }
        // addEntry takes the values in a different order from the slots: version, port, protocol,
        // timeout, then connection count. The nameif reported by the found interface is passed as
        // the interface.
        fwConfig.getExtraSettings().getUrlFilterConfig().addEntry(fwInterface.getNameIf(),hostIp,vendor,version, port, protocol, timeout, count);
        
        return null;
    }
    
    private void defineSyntax(){
        // The grammar is built from the end back to the url-server keyword. Each clause keyword's
        // alternative is the next clause, which makes every clause after host optional.
        resetToEmpty(rootId);
        
        // Example: a line ending timeout 30 protocol UDP version 1 connections 5 leaves 30 in int
        // slot 1, 17 in slot 2, 1 in slot 3 and 5 in slot 5.
        addRange(connectionCountId, rootId, -1, 5, 1, 100, "number of connections");
        addLiteral(connectionsId, connectionCountId, rootId, "connections", "conections");
        
        addLiteralRange(versionFourId, connectionsId, -1, 3, 4, "4", "");
        addLiteralRange(versionOneId, connectionsId, versionFourId, 3, 1, "1", "");
        addLiteral(versionId, versionOneId, connectionsId, "version","");
        
        // TCP and UDP write 6 and 17, their IP protocol numbers, into int slot 2.
        addLiteralRange(udpId, versionId, -1, 2, 17, "UDP", "");
        addLiteralRange(tcpId, versionId, udpId, 2, 6, "TCP", "");
        addLiteral(protocolId, tcpId, connectionsId, "protocol", "");
        
        addRange(timeoutValueId, protocolId, -1, 1, 0, Integer.MAX_VALUE, "timeout in seconds");
        addLiteral(timeoutId, timeoutValueId, protocolId, "timeout","idle time permitted before PIX switches to another N2H2 server");

        // The port keyword falls back to this node and the port range leads into it, so both paths
        // rejoin here before the timeout clause.
        addOptional(portValueId, timeoutId, 1, -1);
        addRange(portId, portValueId, -1, 4, 0, Integer.MAX_VALUE, "port number");
        addLiteral(portKeywordId, portId, portValueId, "port","port number for N2H2 server");
        
        addChar(ipAddressId, portKeywordId, -1, 0, "ip address of URL server");
        addLiteral(hostId, ipAddressId, -1, "host", "URL server");
        
        // The vendor keyword's alternative is host, so the vendor clause may be left out.
        addNot(vendorNameId, hostId, -1, 1, "name of the vendor");
        addLiteral(vendorId, vendorNameId, hostId, "vendor","");
        
        addLiteral(closeParenId, vendorId, -1, ")","");
        addNot(interfaceNameId, closeParenId, -1, 0, "name of the interface");
        
        addLiteral(openParenId, interfaceNameId, -1, "(","specify interface name");
        
        addLiteral(urlServerId, openParenId, -1, "url-server","designate a WebSENSE or N2H2 server");
        
        
        
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public UrlServerCommand(final HandlerChain handlerChain) {
		// The chain receives the anonymous tree, not this object, and this constructor leaves
		// registry unset.
		new CommandTree() {
		
		
		
		    // These node numbers equal the newer ids one for one: TIMEOUT_SKIP 13 stands where
		    // portValueId does, and PORT_VALUE 12 where portId does.
		    public static final int URL_SERVER_KEYWORD = 0;
		    public static final int PAREN_OPEN = 1;
		    public static final int INTERFACE_NAME = 2;
		    public static final int PAREN_CLOSE = 3;
		    public static final int VENDOR_KEYWORD = 4;
		    public static final int VENDOR_NAME = 5;
		    public static final int HOST_KEYWORD = 7;
		    public static final int IP_ADDRESS = 9;
		    public static final int PORT_KEYWORD = 11;
		    public static final int PORT_VALUE = 12;
		    public static final int TIMEOUT_SKIP = 13;
		    public static final int TIMEOUT_KEYWORD = 14;
		    public static final int TIMEOUT_VALUE = 15;
		    public static final int PROTOCOL_KEYWORD = 19;
		    public static final int TCP_KEYWORD = 21;
		    public static final int UDP_KEYWORD = 22;
		    public static final int VERSION_KEYWORD = 23;
		    public static final int VERSION_1 = 24;
		    public static final int VERSION_4 = 25;
		    public static final int CONNECTIONS_KEYWORD = 26;
		    public static final int CONNECTIONS_VALUE = 27;
		
		    public static final int ROOT_NODE = 28;
		
		    private void registerHandler() {
		        handlerChain.addHandler("url-server", this);
		    }
		
		     public Object execute(TokenReader r) {
		        String packet = "";
		
		        String nameIf = "";
		        FirewallConfig fwConfig = r.getConfig();
		        Interface iface = null;
		        String name = r.getString(0);
		        String vendTemp = r.getString(1);
		        IpAddress ipAddress = r.getValue(0);
		        // int slots: 1 timeout, 2 protocol, 3 version, 4 port, 5 connections
		        int timeout = r.getInt(1);
		        int protocol = r.getInt(2);
		        int version = r.getInt(3);
		        int port = r.getInt(4);
		        int connections = r.getInt(5);
		        
		        if ((iface = fwConfig.findInterfaceByNameliteral(name)) == null) {
		            packet = "Cannot find interface: " + name;
		            return packet;
		        } else {
		            nameIf = iface.getNameIf();
		        }
		
		        fwConfig.getReferences().getUrlFilter().addEntry(nameIf, ipAddress, vendTemp, version, port, protocol, timeout, connections);
		        return null;
		    }
		
		    private void buildTree() {
		        initRootNode(ROOT_NODE);
		
		        addRangeNode(CONNECTIONS_VALUE, ROOT_NODE, -1,
		                5, 1, 100, "number of connections");
		        addHelpNode(CONNECTIONS_KEYWORD, CONNECTIONS_VALUE, ROOT_NODE,
		                "connections", "conections");
		        addRangeHelpNode(VERSION_4, CONNECTIONS_KEYWORD, -1, 3, 4,
		                "4", "");
		        addRangeHelpNode(VERSION_1, CONNECTIONS_KEYWORD, VERSION_4,
		                3, 1, "1", "");
		        addHelpNode(VERSION_KEYWORD, VERSION_1, CONNECTIONS_KEYWORD, "version",
		                "");
		        addRangeHelpNode(UDP_KEYWORD, VERSION_KEYWORD, -1, 2,
		                17, "UDP", "");
		        addRangeHelpNode(TCP_KEYWORD, VERSION_KEYWORD, UDP_KEYWORD,
		                2, 6, "TCP", "");
		        addHelpNode(PROTOCOL_KEYWORD, TCP_KEYWORD, CONNECTIONS_KEYWORD, "protocol",
		                "");
		        addRangeNode(TIMEOUT_VALUE, PROTOCOL_KEYWORD, -1,
		                1, 0, Integer.MAX_VALUE, "timeout in seconds");
		        addHelpNode(TIMEOUT_KEYWORD, TIMEOUT_VALUE, PROTOCOL_KEYWORD, 
		                "timeout", "idle time permitted before PIX switches to another N2H2 server");
		        // The skip node takes the place of addOptional in the newer grammar: the port
		        // keyword and the port range both rejoin here before timeout.
		        addSkipNode(TIMEOUT_SKIP, TIMEOUT_KEYWORD, 1, -1);
		        addRangeNode(PORT_VALUE, TIMEOUT_SKIP, -1, 4, 0,
		                Integer.MAX_VALUE, "port number");
		        addHelpNode(PORT_KEYWORD, PORT_VALUE, TIMEOUT_SKIP, "port",
		                "port number for N2H2 server");
		
		        addLongNode(IP_ADDRESS, PORT_KEYWORD, -1, 0, 
		                "ip address of URL server");
		        addHelpNode(HOST_KEYWORD, IP_ADDRESS, -1, "host",
		                "URL server");
		        // The else nodes put the vendor and interface names into string slots 1 and 0, as
		        // addNot does in the newer grammar.
		        addElseNode(VENDOR_NAME, HOST_KEYWORD, -1, 1,
		                "name of the vendor");
		        addHelpNode(VENDOR_KEYWORD, VENDOR_NAME, HOST_KEYWORD, "vendor",
		                "");
		        addHelpNode(PAREN_CLOSE, VENDOR_KEYWORD, -1, ")",
		                "");
		        addElseNode(INTERFACE_NAME, PAREN_CLOSE, -1, 0,
		                "name of the interface");
		        addHelpNode(PAREN_OPEN, INTERFACE_NAME, -1, "(",
		                "specify interface name");
		        
		        addHelpNode(URL_SERVER_KEYWORD, PAREN_OPEN, -1, "url-server", 
		                "designate a WebSENSE or N2H2 server");
		    }

			{
		        // This initializer block runs when the anonymous tree is created, and it builds
		        // the tree before registering it. The constants it uses are compile-time values,
		        // so placing the block after the methods changes nothing.
		        buildTree();
		        registerHandler();
			}
		};
	}
}
