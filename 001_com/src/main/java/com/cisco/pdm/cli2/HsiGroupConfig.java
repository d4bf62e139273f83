/*
 * Handles the hsi-group subcommand of the H225 map parser. Each call creates an HsiGroup from the
 * given name, adds it to the parser's current H225Map and enters a context node that carries the
 * group. HsiCommand and EndpointCommand receive this object, which gives them addGroupEntry to
 * register words on that context and getGroupEntry to read the current group.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gateway.H225Map;
import com.cisco.pdm.pdmdata.gateway.HsiGroup;

public class HsiGroupConfig extends StateMachine {
	private CommandStack registry;

	private H225MapParser groupRegistry;

	private CommandNode groupNode;

	static int idCounter = 0;

	public static final int hsiGroupNode = idCounter++;

	public static final int hsiGroupArgNode = idCounter++;

	public static final int hsiRootNode = idCounter;

	public HsiGroupConfig(H225MapParser registry) {
		this.groupRegistry = registry;
		this.registry = registry.getSession();
		// The group context is created once here and reused for every hsi-group line; each call
		// only replaces its value.
		groupNode = groupRegistry.newContext();
		defineCommands();
		registerCallbacks();

		// Both objects receive this instance after groupNode exists, so any addGroupEntry call
		// they make has a context to register on.
		HsiCommand hsi = new HsiCommand(this);
		EndpointCommand ep = new EndpointCommand(this);
	}

	public void registerCallbacks() {
		groupRegistry.addSubcommand("hsi-group", this);
	}

	public void addGroupEntry(String command, CommandCallback callback) {
		groupNode.register(command, callback);
	}

	public HsiGroup getGroupEntry() {
		// This returns null until the first hsi-group line has run; the cast expects the HsiGroup
		// values that execute sets.
		return (HsiGroup) groupNode.getValue();
	}

	@Override
	public Object execute(CommandArgs args) {

		H225Map h225Map = groupRegistry.getMap();
		String name = args.getString(0);
		// A new group is built on every call, even for a name seen before; what add2 does with a
		// repeated name depends on H225Map.
		HsiGroup hsi = new HsiGroup(name);
		h225Map.add2(hsi);
		groupNode.setValue(hsi);

		// Restoring the node sends later lines to the words registered on it, and those words act
		// on this group.
		registry.restore(groupNode);

		return null;
	}

	public void defineCommands() {
		resetToEmpty(hsiRootNode);

		addNot(hsiGroupArgNode, hsiRootNode, -1, 0, "");
		addLiteral(hsiGroupNode, hsiGroupArgNode, -1, "hsi-group", "");
	}
}
