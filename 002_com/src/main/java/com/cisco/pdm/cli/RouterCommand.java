package com.cisco.pdm.cli;

/**
 * The RouterCommand defines the "router" command in the CLI and holds
 * the actions registered under it.
 */
public final class RouterCommand extends CommandGroup {
	private final CommandRegistry commandRegistry;

	/**
	 * Registers this group as "router" on showParent and shares showParent's registry.
	 */
	public RouterCommand(Ipv6Command2 showParent) {
		commandRegistry = showParent.getRegistry();
		showParent.dispatch("router", this);
	}

	public CommandRegistry getCommandRegistry() {
		return commandRegistry;
	}

	/**
	 * Actions added here are dispatched by this group under "router".
	 */
	public void registerCommand(String command, CommandAction action) {
		putAction(command, action);
	}
}
