/*
 * Sets the description of the regex class the parser is building to the text captured after the
 * description keyword. The constructor builds the tree and then registers this object under that
 * keyword.
 */
package com.cisco.pdm.policy.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.CodedException;

class DescriptionCommand extends StateMachine {
private RegexClassParser registry;
	
	public DescriptionCommand(RegexClassParser registry) {
		this.registry = registry;
		defineCommands();
		registerDescription();
		
	}
	
	private void registerDescription() {
		registry.registerRegexCommand("description", this);
	}
	
	@Override
	public Object execute(CommandArgs args) throws CodedException {
		// The captured text is read from string slot 0 and passed to setDescription.
		registry.getRegexClass().setDescription(args.getString(0));
		return null;
	}
	
	static int idCounter = 0;
	/**
	 * ROOT is 1, one past the only node id.
	 */
	private static final int
		DESCRIPTION_KEYWORD = idCounter++,
		ROOT = idCounter;
	
	public void defineCommands() {
		this.resetToEmpty(ROOT);
		this.addCapture(DESCRIPTION_KEYWORD, ROOT, -1, "description",
				0, 200, "description value");
	}

}
