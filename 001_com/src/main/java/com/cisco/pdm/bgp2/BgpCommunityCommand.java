/*
 * Handles "bgp-community new-format" by turning on the new community format flag in the
 * configuration's extra settings. The flag is only ever set to true here.
 */
package com.cisco.pdm.bgp2;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

public class BgpCommunityCommand extends StateMachine {

	private CommandStack registry;

	public BgpCommunityCommand(CommandStack registry) {
		this.registry = registry;
		defineCommands();
		registerNode();
	}

	/**
	 * Register this node for respective tags.
	 */
	private void registerNode() {
		registry.register("bgp-community", this);
	}

	@Override
	public Object execute(CommandArgs args) {
		args.getConfig().getExtraSettings().setBgpCommunityNewFormat(true);
		return null;
	}

	/**
	 * Define the state machine.
	 */
	private void defineCommands() {

		// The ids are local to this method, with root as 2. "new-format" leads to root, and
		// "bgp-community" leads to "new-format".
		int $bgpCommunity = 0;
		int $newFormat = 1;
		resetToEmpty(2);
		addLiteral($newFormat, 2, -1, "new-format", "select aa:nn format for BGP community");
		addLiteral($bgpCommunity, $newFormat, -1, "bgp-community", "format for BGP community");
	}

}
