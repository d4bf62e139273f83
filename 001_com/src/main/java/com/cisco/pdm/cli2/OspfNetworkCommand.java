package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.AreaNetwork;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

/**
 * This command registers the network entry with an ospf process.
 */
public final class OspfNetworkCommand extends StateMachine {
	private RouterCommands routerCommands;

	// Command parameters
	private static int counter = 0;

	private static final int NETWORK = counter++;

	private static final int IP_ADDRESS = counter++;

	private static final int NETMASK = counter++;

	private static final int AREA_KEYWORD = counter++;

	private static final int AREA_ID = counter++;

	private static final int ROOT = counter;

	public OspfNetworkCommand(RouterCommands routerCommands) {
		this.routerCommands = routerCommands;
		defineGrammar();

		routerCommands.addPrimaryListener("network", this);
	}

	/**
	 * Looks up the area config by the area id string, creating and adding it
	 * if missing, then adds a new NetworkEntry unless one already exists.
	 */
	@Override
	public Object execute(CommandArgs args) {
		// Object slot 0 holds the address and object slot 1 the mask; string slot 1 holds the area
		// id.
		IpAddress address = args.getObject(0);
		NetworkMask mask = (NetworkMask) args.getObject(1);
		String areaId = args.getString(1);

		OspfProcess ospfProcess = routerCommands.getPrimary();

		int processId = ospfProcess.getProcessId();

		// Areas are looked up by the id string as typed. A missing area is created and added
		// first, so the network always has an area to join.
		AreaConfig area = ospfProcess.getInterface(areaId);
		if (area == null) {
			// We don't have the interface yet
			// Create a new interface
			area = new AreaConfig(areaId);

			// Add the interface to the ospfProcess
			ospfProcess.addInterface(area);
		}

		// A network with the same address and mask already in this area is left as is, so
		// repeating the command adds nothing. The same network under a different area is added
		// there as well.
		if (area.getNetwork(
			address.toString(),
			mask.toString())
			== null)
		{
			// We don't have the network entry yet
			// Create a new network entry
			AreaNetwork networkEntry = new AreaNetwork(address.toString(),
				mask.toString(), processId, areaId);

			// Add the entry to the interface
			area.addNetwork(networkEntry);
		}
		return null;
	}

	public void defineGrammar() {
		resetToEmpty(ROOT);
		// Token order is: network, ip address, netmask, "area", area id.
		addNot(AREA_ID, ROOT, -1, (1), "area id");
		addLiteral(AREA_KEYWORD, AREA_ID, -1, "area", "area keyword");
		addLetter(NETMASK, AREA_KEYWORD, -1, (1), "netmask");
		addChar(IP_ADDRESS, NETMASK, -1, (0), "ip address");
		addLiteral(NETWORK, IP_ADDRESS, -1, "network", "network for an area");
	}
}
