package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.CommandGroup;

/**
 * The RouterCommand defines the "router" command in the CLI and holds
 * the actions registered under it.
 */
public final class RouterCommand extends CommandGroup {
	private final CommandStack commandRegistry;

	/**
	 * Registers this group as "router" on showParent and shares showParent's registry.
	 */
	public RouterCommand(Ipv6Command2 showParent) {
		commandRegistry = showParent.getRegistry();
		showParent.dispatch("router", this);
	}

	public CommandStack getCommandRegistry() {
		return commandRegistry;
	}

	/**
	 * Actions added here are dispatched by this group under "router".
	 */
	public void registerCommand(String command, CommandCallback action) {
		register(command, action);
	}
}
