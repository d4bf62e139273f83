package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.ospf.AreaNetwork;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

/**
 * Command handler for the 'network ... area' command in router mode.
 */

public class NetworkAreaCommand extends CommandTree {
	private RouterCommand routerContext;

	/**
	 * Static initializers run in textual order, so the constants take 0 to 4 and ROOT_TOKEN
	 * becomes 5, one past the last node.
	 */
	static int TOKEN_COUNTER = 0;
	public static final int NETWORK_KEYWORD = (TOKEN_COUNTER++);
	public static final int IP_ADDRESS_VALUE = (TOKEN_COUNTER++);
	public static final int NETMASK_VALUE = (TOKEN_COUNTER++);
	public static final int AREA_KEYWORD = (TOKEN_COUNTER++);
	public static final int AREA_ID_VALUE = (TOKEN_COUNTER++);
	public static final int ROOT_TOKEN = (TOKEN_COUNTER);

	 public NetworkAreaCommand(RouterCommand mc) 
	 {
		 routerContext = mc;

		defineCommands();

		registerCommand();
	}


	private void registerCommand() {
		routerContext.addProcessEntry("network", this );

	}

	public Object execute(TokenReader args) {
    	args.getConfig();
    	// Get the ospf area information
    	IpAddress address = args.getValue(0);
    	SubnetMask mask = (SubnetMask) args.getValue(1);
    	String area = args.getString(1);
		OspfProcess process = routerContext.getOspfProcess();
		int opid = process.getProcessId();
	    AreaConfig serviceMap = process.getInterface(area);

		// An area id not seen before gets a new AreaConfig, which is added to the process before
		// the network is attached.
		if (serviceMap == null) {
			serviceMap = new AreaConfig(area);
			process.addInterface(serviceMap);
		}

		// Networks are matched by their address and mask strings, so repeating the same command
		// adds no duplicate entry.
		if (serviceMap.getNetwork(address.toString(), mask.toString()) == null) {
			serviceMap.addNetwork(new AreaNetwork(address.toString(), mask.toString(), opid, area));
		}

		return null;
	}


	public void defineCommands() {

		int i = ROOT_TOKEN;
		initRootNode(i);

		addElseNode(AREA_ID_VALUE,ROOT_TOKEN,-1,1,"area id");
		addHelpNode(AREA_KEYWORD,AREA_ID_VALUE,-1, "area","area keyword");
		// The netmask node writes slot 1 and the address node slot 0, the value slots execute
		// reads back. The area id goes to string slot 1.
		addIntNode(NETMASK_VALUE,AREA_KEYWORD,-1,1,"netmask");
		addLongNode(IP_ADDRESS_VALUE,NETMASK_VALUE,-1,0,"ip address");
		addHelpNode(NETWORK_KEYWORD,IP_ADDRESS_VALUE,-1,"network","network for an area");
		}

}
