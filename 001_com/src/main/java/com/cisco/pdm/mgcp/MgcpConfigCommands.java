/*
 * Handles the MGCP 'command-queue', 'call-agent' and 'gateway' parameter commands for the current
 * MgcpMatch. defineCommands builds three branches. Each writes a type code into slot 1 and a
 * number into slot 0, and the agent and gateway forms also read an address object. execute uses
 * the type code either to set the queue size or to put the address into the command-queue map
 * under the group number. The constructor builds the grammar before registering the three names.
 */
package com.cisco.pdm.mgcp;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.gateway.MgcpMap;
import com.cisco.pdm.pdmdata.mgcp.MgcpMatch;

public class MgcpConfigCommands extends StateMachine {
	/**
	 * Node ids are 0 to 7 in declaration order, and rootId is 8, one past the last.
	 */
	private static int idCounter = 0;

	private static final int commandQueueId = idCounter++;

	private static final int commandQueueSize = idCounter++;

	private static final int callAgentId = idCounter++;
	
	private static final int callAgentAddressId = idCounter++;
	
	private static final int callAgentGroupId = idCounter++;

	private static final int gatewayId = idCounter++;

	private static final int gatewayAddressId = idCounter++;
	
	private static final int gatewayGroupId = idCounter++;

	private static final int rootId = idCounter;

	private static final int MODE_OFF = 0;

	private static final int MODE_ON = 1;

	/**
	 * Codes read from slot 1: the literals store 1 for call-agent and 2 for gateway, so
	 * TYPE_ENABLE leads to the primary entry and TYPE_DISABLE to the secondary entry.
	 */
	private static final int TYPE_NONE = 0;
	private static final int TYPE_ENABLE = 1;
	private static final int TYPE_DISABLE = 2;

	private ParametersCommand registry;

	public MgcpConfigCommands(ParametersCommand reg) {
		registry = reg;
		defineCommands();
		registerNames();
	}
	
	private void registerNames() {
		registry.configure("mgcp", "command-queue", this);
		registry.configure("mgcp", "gateway", this);
		registry.configure("mgcp", "call-agent", this);
	}
	
	@Override
	public Object execute(CommandArgs args) throws ConfigException {
		MgcpMatch match = (MgcpMatch)registry.getCurrentEntry();
		// 0 = command queue, 1 = call agent, 2 = gateway
		int type = args.getInt(1);
		// Only command-queue stores 0 in slot 1, and for it slot 0 holds the queue size.
		if(type == TYPE_NONE) {
			match.setCommandQueueSize(args.getInt(0));
		} else {
			MgcpMap map = match.getCommandQueue();
			// The group number becomes the map key as decimal text; group 5 is stored under "5"
			// for both call agents (primary) and gateways (secondary).
			int gmgQueue = args.getInt(0);
			// The address comes from object slot 0, read separately from integer slot 0, which
			// holds the group.
			IpAddress address = args.getObject(0);
			if(type == TYPE_ENABLE) {
				map.setEntryPrimary(String.valueOf(gmgQueue), address);
			} else {
				map.setEntrySecondary(String.valueOf(gmgQueue), address);
			}
		}
		return null;
	}

	public void defineCommands() {
		resetToEmpty(rootId);
		// define the gateway commands
		addRange(gatewayGroupId, rootId, -1, 0, 0, Integer.MAX_VALUE, "id of mgcp group to which the gateway belongs");
		addChar(gatewayAddressId, gatewayGroupId, -1, 0 , "gateway's ip adress");
		// Accepts 'gateway <address> <group>', and the keyword writes 2 into slot 1.
		addLiteralRange(gatewayId, gatewayAddressId, -1, 1, 2, "gateway", "gateway");
		// define the call agent commands
		addRange(callAgentGroupId, rootId, -1, 0, 0, Integer.MAX_VALUE, "id of mgcp group to which the call agent belongs");
		addChar(callAgentAddressId, callAgentGroupId, -1, 0 , "call agent's ip adress");
		addLiteralRange(callAgentId, callAgentAddressId, gatewayId, 1, 1, "call-agent", "call agent");
		// command queue command
		addRange(commandQueueSize, rootId, -1, 0, 1, Integer.MAX_VALUE, "maximum command queue size");
		// command-queue writes 0 into slot 1, and its alternatives chain on to call-agent and then
		// gateway.
		addLiteralRange(commandQueueId, commandQueueSize, callAgentId, 1, 0, "command-queue", "command queue setting");
	}
}
