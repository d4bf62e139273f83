/*
 * Handles "sunrpc-server" by adding an RPC server entry for a named interface to the clock object
 * in the config's references. execute reads every parsed field first and formats the timeout into
 * one string. Only after that does it check that the interface exists.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;

public class SunrpcServerCommand extends CommandTree {
	private HandlerChain registry;

	/**
	 * These are the protocol values the TCP and UDP nodes write into int slot 2: 0 and 1.
	 */
	public static int TCP_FLAG = 0;

	public static int UDP_FLAG = TCP_FLAG + 1;

	public SunrpcServerCommand(HandlerChain parent) {
		registry = parent;
		defineKeywords();
		registerCommand();
	}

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
		// The service-number range node fills int slot 1, and the port-range byte node fills int
		// slot 3 below.
		int port = reader.getInt(1);
		// Any value other than TCP_FLAG, UDP_FLAG included, yields "UDP".
		String protocol = reader.getInt(2) == TCP_FLAG ? "TCP" : "UDP";
		int service = reader.getInt(3);
		reader.getInt(4);
		// Slots 5 to 7 hold hours, minutes and seconds. ConnectionTimeouts.formatTime combines
		// them into the time string passed along.
		int hours = reader.getInt(5);
		int minutes = reader.getInt(6);
		int seconds = reader.getInt(7);
		String time = com.cisco.pdm.pdmdata.config.ConnectionTimeouts.formatTime(hours,
				minutes, seconds);

		// check to see if the interface exists
		if ((ifaceobj = root.findInterfaceByNameliteral(interfaceName)) == null) {
			errStr = "Cannot find interface: " + interfaceName;
			return errStr;
		}

		// The server is added by interface name, not by the Interface object found above.
		root.getReferences().getClock().addSunrpcServer(interfaceName, ipAddress,
				netMask, port, protocol, service, time);
		return null;
	}

	/* ********* begin code added for Get Help tree support ********* */
	static int nextId;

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

	/**
	 * IDs run from 0 to 12, so ROOT_TOKEN is 13.
	 */
	public final static int ROOT_TOKEN = nextId++;

	private void defineKeywords() {
		// Front to back, the syntax reads: sunrpc-server, interface name, IP, mask, service,
		// number, protocol TCP or UDP, port, range, timeout, hh:mm:ss. The nodes are declared in
		// reverse.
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
}
