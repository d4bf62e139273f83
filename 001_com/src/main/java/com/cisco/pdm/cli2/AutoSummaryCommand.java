/*
 * Handles the auto-summary keyword under a router command: the one-node grammar is built,
 * registered as a tertiary listener, and execute copies the parsed flag onto the current primary
 * router object.
 */
package com.cisco.pdm.cli2;

public class AutoSummaryCommand extends StateMachine {
	private RouterCommands routerCommands;
	
	static int counter = 0;

	private static final int AUTO_SUMMARY = counter++;
	
	private static final int ROOT = counter;

	public AutoSummaryCommand(RouterCommands routerCommands) {
		this.routerCommands = routerCommands;
		defineGrammar();
		registerCommand();
	}
	
	private void registerCommand() {
		routerCommands.addTertiaryListener("auto-summary", this);
	}	
	
	@Override
	public Object execute(CommandArgs args) {
		routerCommands.getPrimaryObject().setAutoSummary(args.flag);
		return null;
	}	
	
	public void defineGrammar() {
		resetToEmpty(ROOT);
		addLiteral(AUTO_SUMMARY, ROOT, -1, "auto-summary", "auto-summary");
	}	
}
