/*
 * Handles "routing interface <name>" by making sure the OSPF process table in the config's
 * references has an entry under that name, creating one if none exists.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;

public class RoutingCommand extends CommandTree {
	private HandlerChain registry;

	public RoutingCommand(HandlerChain parent) {
		registry = parent;
		defineKeywords();
		registerCommand();
	}

	private void registerCommand() {
		registry.addHandler("routing", this);
	}

	/**
	 * Index 1 is read twice: as an int it is the keyword flag that the "interface" node sets to 1,
	 * and as a string it is the name captured by the else node.
	 */
	final int interfaceArgIndex = 1;

	public Object execute(TokenReader reader) {
		Object returnObj = null;
		FirewallConfig root = reader.getConfig();
		OspfProcessTable ospfProcesses = root.getReferences().getOspfProcesses();
		// Without the keyword, the command changes nothing.
		if (reader.getInt(interfaceArgIndex) == 1) {
			ospfProcesses.findOrCreateProcess(reader
					.getString(interfaceArgIndex));
		}
		return returnObj;
	}

	/* ********* begin code added for Get Help tree support ********* */
	public final static int ROUTING_KEYWORD = 0;

	public final static int INTERFACE_KEYWORD = 1;

	public final static int INTERFACE_NAME = 2;

	public final static int ROOT_TOKEN = 3;

	private void defineKeywords() {
		initRootNode(ROOT_TOKEN);
		addElseNode(INTERFACE_NAME, ROOT_TOKEN, -1, 1,
				"routing interface name");
		addRangeHelpNode(INTERFACE_KEYWORD, INTERFACE_NAME, -1, 1, 1,
				"interface", "interface keyword");
		addHelpNode(ROUTING_KEYWORD, INTERFACE_KEYWORD, -1, "routing",
				"routing keyword for specifying OSPF specific Interface properties");
	}

	/* ********* end code added for Get Help tree support ********* */
}
