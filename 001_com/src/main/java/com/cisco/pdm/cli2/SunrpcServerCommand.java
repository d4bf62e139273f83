/*
 * Parses "sunrpc-server IFNAME IP MASK service N protocol TCP|UDP port RANGE timeout hh:mm:ss"
 * and, once the named interface is found, adds a record to the table reached through the
 * configuration's extra settings. The constructor builds the state tree and registers the object
 * under "sunrpc-server"; execute reads the slots the states filled and either returns an error
 * string or adds the record and returns null. The HandlerChain constructor builds the same syntax
 * on an anonymous CommandTree that writes through FirewallConfig.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.SubnetMask;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.config.TimeoutSettings;

/**
 * Handles the command: <code>sunrpc-server</code>
 */
public class SunrpcServerCommand extends StateMachine 
{
    /**
     * Reference to the stack this command snaps onto
     */
    private CommandStack registry;
    
    /** The value for a tcp rpc service */
    public static int tcpProtocol = 0;
    /** The value for a udp rpc service */
    public static int udpProtocol = 1;

    // Shared constants for referencing tokens in this command
    static int counter = 0;
    /**
     * State ids 0 to 12 in line order, so tokenCount is 13 and serves as both the state count and
     * the end state.
     */
    public static final int sunrpcRoot      = counter++;
    public static final int interfaceName   = counter++;
    public static final int ipAddressKeyword= counter++;
    public static final int networkMask     = counter++;
    public static final int rpcService      = counter++;
    public static final int serviceNumber   = counter++;
    public static final int protocolKeyword = counter++;
    public static final int tcpKeyword      = counter++;
    public static final int udpKeyword      = counter++;
    public static final int portKeyword     = counter++;
    public static final int portRange       = counter++;
    public static final int timeoutKeyword  = counter++;
    public static final int timeoutValue    = counter++;
    /** The size of this command (the number of tokens) */
    public static final int tokenCount      = counter++;
    
    /**
     * Constructs a new SunrpcServerCommand entry
     * @param registry the current active registry of command classes
     */
    public SunrpcServerCommand(CommandStack registry)
    {
        this.registry = registry;
        buildTree();
        registerCommand();
    }
    
    private void registerCommand()
    {
        registry.register("sunrpc-server", this);
    }
    
    /**
     * Executes the "SunrpcServer" command
     * @param args Command context for the command parameters
     */
    @Override
    public Object execute(CommandArgs args)
    {
        // Extract our settings from the configuration
        Firewall config = args.getConfig();
        // String and object slot 0 come from the interface-name and IP states; object slot 1 comes
        // from the mask state.
        String intfName = args.getString(0);
        IpAddress ipAddress = args.getObject(0);
        NetworkMask netMask = (NetworkMask)args.getObject(1);
        // Int slot 1 holds the service number (0 to Integer.MAX_VALUE) and slot 2 the protocol
        // value written by the TCP or UDP keyword.
        int rpcServiceId = args.getInt(1);
        String protocol;
        // TCP writes tcpProtocol (0) and UDP writes udpProtocol (1); any value other than 0 is
        // reported as UDP.
        if (args.getInt(2) == tcpProtocol)
            protocol = "TCP";
        else protocol = "UDP";
        // Int slot 3 is where the port-range pattern state writes.
        int port = args.getInt(3);
        // The timeout text is built by TimeoutSettings.formatTimeout from int slots 5, 6 and 7;
        // the hh:mm:ss token state writes starting at slot 5.
        String timeout = TimeoutSettings.formatTimeout(
                        args.getInt(5), args.getInt(6), args.getInt(7));
        
        // The interface is checked before anything is added, so an unknown name leaves the table
        // unchanged and returns the message instead of null.
        if (config.findInterface(intfName) == null)
            return "Cannot find interface: "+intfName;
        
        // Add the server and let's run
        config.getExtraSettings().getDnsRecordTable().
                addRecord(intfName, ipAddress, netMask, rpcServiceId, 
                                protocol, port, timeout);
        return null;
    }
    
    /**
     * Builds the command parse tree
     */
    private void buildTree()
    {
        // Built from the last token back to the root; every state but TCP has -1 as its
        // alternative, so all keywords are required in this order and only TCP falls back to UDP.
        resetToEmpty(tokenCount);

        addToken(timeoutValue, tokenCount, -1, 5, "hh:mm:ss");
        addLiteral(timeoutKeyword, timeoutValue, -1, "timeout", "");

        addPattern(portRange, timeoutKeyword, -1, 3, "port range");
        addLiteral(portKeyword, portRange, -1, "port", "");

        addLiteralRange(udpKeyword, portKeyword, -1, 2, udpProtocol, "UDP", "");
        addLiteralRange(tcpKeyword, portKeyword, udpKeyword, 2, tcpProtocol, "TCP", "");
        addLiteral(protocolKeyword, tcpKeyword, -1, "protocol", "");
        addRange(serviceNumber, protocolKeyword, -1, 1, 0, Integer.MAX_VALUE, "service number");
        addLiteral(rpcService, serviceNumber, -1, "service", "rpc service number");

        addLetter(networkMask, rpcService, -1, 1, "network mask");
        addChar(ipAddressKeyword, networkMask, -1, 0, "ip address of RPC server");

        addNot(interfaceName, ipAddressKeyword, -1, 0, "name of the interface");
        addLiteral(sunrpcRoot, interfaceName, -1, "sunrpc-server", "specify an RPC service");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public SunrpcServerCommand(final HandlerChain parent) {
		new CommandTree() {
			{
				// registry must be set before registerCommand runs in the same initializer; the
				// anonymous object is not stored in any field.
				registry = parent;
				defineKeywords();
				registerCommand();
			}
		
			private HandlerChain registry;
		
			// Protocol values written into slot 2: TCP_FLAG is 0 and UDP_FLAG is derived as 1.
			public static int TCP_FLAG = 0;
		
			public static int UDP_FLAG = TCP_FLAG + 1;
		
			private void registerCommand() {
				registry.addHandler("sunrpc-server", this);
			}
		
			public Object execute(TokenReader reader) {
				String errStr;
				com.cisco.pdm.pdmdata.FirewallConfig root = reader.getConfig();
				Interface ifaceobj;
				String interfaceName = reader.getString(0);
				IpAddress ipAddress = reader.getValue(0);
				SubnetMask netMask = (SubnetMask) reader.getValue(1);
				int port = reader.getInt(1);
				// Any value other than TCP_FLAG (0) is treated as UDP.
				String protocol = reader.getInt(2) == TCP_FLAG ? "TCP" : "UDP";
				int service = reader.getInt(3);
				reader.getInt(4);
				int hours = reader.getInt(5);
				int minutes = reader.getInt(6);
				int seconds = reader.getInt(7);
				// The timeout text comes from int slots 5, 6 and 7, read as hours, minutes and
				// seconds.
				String time = com.cisco.pdm.pdmdata.config.ConnectionTimeouts.formatTime(hours,
						minutes, seconds);
		
				// check to see if the interface exists
				if ((ifaceobj = root.findInterfaceByNameliteral(interfaceName)) == null) {
					// A failed lookup returns the message and adds nothing.
					errStr = "Cannot find interface: " + interfaceName;
					return errStr;
				}
		
				root.getReferences().getClock().addNewEntry(interfaceName, ipAddress,
						netMask, port, protocol, service, time);
				return null;
			}
		
			/* ********* begin code added for Get Help tree support ********* */
			static int nextId;
		
			// nextId starts at Java's default of 0, so SUNRPC_KEYWORD is 0 and ROOT_TOKEN is 13,
			// the same numbering as the other tree's tokens.
			public final static int SUNRPC_KEYWORD = nextId++;
		
			public final static int INTERFACE_NAME = nextId++;
		
			public final static int IP_ADDRESS = nextId++;
		
			public final static int NETMASK = nextId++;
		
			public final static int SERVICE_KEYWORD = nextId++;
		
			public final static int SERVICE_NUMBER = nextId++;
		
			public final static int PROTOCOL_KEYWORD = nextId++;
		
			public final static int TCP_KEYWORD = nextId++;
		
			public final static int UDP_KEYWORD = nextId++;
		
			public final static int PORT_KEYWORD = nextId++;
		
			public final static int PORT_RANGE = nextId++;
		
			public final static int TIMEOUT_KEYWORD = nextId++;
		
			public final static int HH_MM_SS_KEYWORD = nextId++;
		
			public final static int ROOT_TOKEN = nextId++;
		
			private void defineKeywords() {
				// Same chain as buildTree with its own node kinds: the hh:mm:ss string node writes
				// from slot 5, the port-range byte node slot 3, the netmask slot 1 and the IP
				// address slot 0.
				initRootNode(ROOT_TOKEN);
				addStringNode(HH_MM_SS_KEYWORD, ROOT_TOKEN, -1, 5,
						"hh:mm:ss");
				addHelpNode(TIMEOUT_KEYWORD, HH_MM_SS_KEYWORD, -1, "timeout", "");
				addByteNode(PORT_RANGE, TIMEOUT_KEYWORD, -1, 3, "port range");
				addHelpNode(PORT_KEYWORD, PORT_RANGE, -1, "port", "");
				addRangeHelpNode(UDP_KEYWORD, PORT_KEYWORD, -1, 2, UDP_FLAG,
						"UDP", "");
				addRangeHelpNode(TCP_KEYWORD, PORT_KEYWORD, UDP_KEYWORD, 2, TCP_FLAG,
						"TCP", "");
				addHelpNode(PROTOCOL_KEYWORD, TCP_KEYWORD, -1, "protocol", "");
				addRangeNode(SERVICE_NUMBER, PROTOCOL_KEYWORD, -1, 1, 0, Integer.MAX_VALUE,
						"service number");
				addHelpNode(SERVICE_KEYWORD, SERVICE_NUMBER, -1, "service",
						"rpc service number");
				addIntNode(NETMASK, SERVICE_KEYWORD, -1, 1, "network mask");
				addLongNode(IP_ADDRESS, NETMASK, -1, 0,
						"ip address of RPC server");
				addElseNode(INTERFACE_NAME, IP_ADDRESS, -1, 0, "name of the interface");
				addHelpNode(SUNRPC_KEYWORD, INTERFACE_NAME, -1, "sunrpc-server", "specify an RPC service");
			}
			/* ********* end code added for Get Help tree support ********* */
		};
	}
}
