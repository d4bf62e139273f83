/*
 * Adds a named regular expression to the regex class the parser is building, for lines of the form
 * match [not] regex <name>. The constructor defines the tree and registers this object under
 * match. execute resolves the name against the session's configuration model and adds the pattern
 * with its negation flag.
 */
package com.cisco.pdm.policy.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.policy.RegexClass;

class MatchCommand extends StateMachine {
	private RegexClassParser registry;
	
	public MatchCommand(RegexClassParser registry) {
		this.registry = registry;
		defineCommands();
		registerCommand();
		
	}
	
	private void registerCommand() {
		registry.registerRegexCommand("match", this);
	}
	
	@Override
	public Object execute(CommandArgs args) throws CodedException {
		KeyedCollection model = args.getSession().getConfiguration().getModelContainer();
		RegexClass regexClass = registry.getRegexClass();
		// NOT_KEYWORD is 1, the same int slot the not keyword stores 1 into, so the flag is true
		// only when not was given.
		boolean not_value = (args.getInt(NOT_KEYWORD) == 1);
		String name = args.getString(0);
		
		// The result is cast, so a name bound to another kind of object throws ClassCastException;
		// an unbound name gives null and the exception below.
		RegularExpression pattern =
			(RegularExpression) model.get(name);
		
		if (pattern != null) {
			regexClass.addRegex(pattern, not_value);
		} else {
			throw new RuntimeException("Regex "+name+" does not exist.");
		}
		
		return null;
	}
	
	static int idCounter = 0;
	private static final int
		MATCH_KEYWORD = idCounter++,
		NOT_KEYWORD = idCounter++,
		REGEX_KEYWORD = idCounter++,
		REGEX_NAME_ARG = idCounter++,
		ROOT = idCounter;
	

	
	public void defineCommands() {
		this.createNodes(ROOT);
		this.addStringNode(REGEX_NAME_ARG, ROOT,
				-1, 0, "match regex <name>");
		this.addKeywordNode(REGEX_KEYWORD, REGEX_NAME_ARG,
				-1, "regex", "match regex");
		// not leads to regex and also names regex as its alternative, so regex can follow match
		// with or without not.
		this.addValueKeywordNode(NOT_KEYWORD, REGEX_KEYWORD,
				REGEX_KEYWORD, 1, 1, "not", "match not");
		this.addKeywordNode(MATCH_KEYWORD, NOT_KEYWORD,
				-1, "match", "match");
	}

}
