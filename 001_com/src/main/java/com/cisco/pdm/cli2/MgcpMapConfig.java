/*
 * Handles mgcp-map and its call-agent, gateway and command-queue subcommands. mgcp-map creates an
 * MgcpMap and enters a snapshot context that carries it; the three subcommands are registered on
 * that context and update the map it holds. Each execute call ends by passing the map it touched
 * to findEntry on the configuration's MGCP map list.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.gateway.ManagedEntryList;
import com.cisco.pdm.pdmdata.gateway.MgcpMap;

public class MgcpMapConfig extends StateMachine {
	private CommandStack registry;

	private CommandNode parentNode;

	/**
	 * These counters are instance fields, so each MgcpMapConfig numbers its nodes from 0 and
	 * mgcpMapRootNode is 10.
	 */
	private int nodeCounter = 0;

	private final int mgcpMapNode = nodeCounter++;

	private final int mgcpMapNameNode = nodeCounter++;

	private final int callAgentNode = nodeCounter++;

	private final int callAgentIpNode = nodeCounter++;

	private final int callAgentGroupNode = nodeCounter++;

	private final int gatewayNode = nodeCounter++;

	private final int gatewayIpNode = nodeCounter++;

	private final int gatewayGroupNode = nodeCounter++;

	private final int commandQueueNode = nodeCounter++;

	private final int commandQueueLimitNode = nodeCounter++;

	private final int mgcpMapRootNode = nodeCounter++;

    /**
     * These match the values the grammar writes into int slot 1: call-agent writes 1, gateway 2
     * and command-queue 3, while mgcp-map is a plain literal that writes nothing and reaches
     * modeNone only while slot 1 holds 0.
     */
    private final int modeNone = 0;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;

	public MgcpMapConfig(CommandStack registry) {
		this.registry = registry;
		parentNode = registry.snapshot();
		defineCommands();
		registerCallbacks();
	}

	private void registerCallbacks() {
		registry.register("mgcp-map", this);
		parentNode.register("call-agent", this);
		parentNode.register("gateway", this);
		parentNode.register("command-queue", this);
	}

	private void defineCommands() {
		resetToEmpty(mgcpMapRootNode);

		addNot(commandQueueLimitNode, mgcpMapRootNode, -1, 0,
				" mgcp map command queue limit");
		// Example: "command-queue 50" writes 3 into slot 1 and "50" into string slot 0, which
		// execute parses with Long.parseLong; non-numeric text makes that call throw
		// NumberFormatException.
		addLiteralRange(commandQueueNode, commandQueueLimitNode, -1, 1, 3,
				"command-queue", "mgcp map command queue");
		addNot(gatewayGroupNode, mgcpMapRootNode, -1, 0,
				"mgcp map gate way group id");
		// For call-agent and gateway the address goes to object slot 0 and the group id to string
		// slot 0, which is the pair that setEntryPrimary and setEntrySecondary take.
		addChar(gatewayIpNode, gatewayGroupNode, -1, 0,
				"mgcp gate way ip adress");
		addLiteralRange(gatewayNode, gatewayIpNode, commandQueueNode, 1, 2,
				"gateway", "mgcp map gateway");

		addNot(callAgentGroupNode, mgcpMapRootNode, -1, 0,
				"mgcp call agent group id");
        addChar(callAgentIpNode, callAgentGroupNode, -1, 0, "mgcp call agent ip address");
		addLiteralRange(callAgentNode, callAgentIpNode, gatewayNode, 1, 1,
				"call-agent", "mgcp call agent");
		addNot(mgcpMapNameNode, mgcpMapRootNode, -1, 0, "mgcp map name");
		// mgcp-map links to call-agent as its alternative, call-agent links to gateway and gateway
		// to command-queue, so these four words are the possible starts of a line.
		addLiteral(mgcpMapNode, mgcpMapNameNode, callAgentNode, "mgcp-map",
				"mgcp-map main command");
	}

	// Handler for command mgcp-map path mode
	@Override
	public Object execute(CommandArgs args) throws ConfigException {
		ManagedEntryList entries = args.getConfig()
				.getMgcpMaps();
		MgcpMap entry = null;
		switch (args.getInt(1)) {
		case modeNone:
			// A new map is created on every mgcp-map line; no existing map is looked up by name
			// here.
			entry = new MgcpMap(args.getString(0));
			parentNode.setValue(entry);
			registry.restore(parentNode);
			break;

		case modeOne:
			// The subcommand modes read the map that the last mgcp-map line stored on parentNode.
			entry = (MgcpMap) parentNode.getValue();
			entry.setEntryPrimary(args.getString(0), args.getObject(0));
			break;

		case modeTwo:
			entry = (MgcpMap) parentNode.getValue();
			entry.setEntrySecondary(args.getString(0), args.getObject(0));
			break;

		case modeThree:
			entry = (MgcpMap) parentNode.getValue();
			entry.setCommandQueueSize(Long.parseLong(args.getString(0)));
			break;
		}

		// This runs for every mode; for a slot 1 value outside 0 to 3, entry is still null when it
		// is passed.
		entries.findEntry(entry);
		return null;
	}
}
