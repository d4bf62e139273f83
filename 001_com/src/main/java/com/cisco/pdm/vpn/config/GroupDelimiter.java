/*
 * Handles the group-delimiter command. The constructor builds a two-step syntax: the keyword, then
 * one token. It then registers this object under "group-delimiter" on the shared command stack,
 * and execute stores the token's first character as the group delimiter in the feature
 * configuration.
 */
package com.cisco.pdm.vpn.config;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

public class GroupDelimiter  extends StateMachine
{
	// members
	private CommandStack registry;

	// syntax variables
	private static int constantCounter = 0;

	private static final int groupDelimiterIndex = constantCounter++;
	/**
	 * Static initialisers run in order, so the keyword is node 0, the character is node 1 and
	 * argCount ends at 2.
	 */
	private static final int delimiterCharIndex = constantCounter++;
	private static final int argCount = constantCounter;

	public GroupDelimiter(CommandStack registry)
	{
		this.registry = registry;
		defineSyntax();
		registerGroupDelimiter();
	}

	public void registerGroupDelimiter()
	{
		registry.register("group-delimiter", this);
	}


	@Override
	public Object execute(CommandArgs params)
	{
		// Only the first character is kept, so a token "#x" stores '#'; charAt(0) needs a token of
		// at least one character.
		char delimiter = params.getString(0).charAt(0);
		params.getConfig().getFeatureConfig().setGroupDelimiterChar(delimiter);
		return null;
	}


    /*
     * syntax definitions
     */
	public void defineSyntax()
	{
        resetToEmpty(argCount);
        // delimiter character
        addNot(delimiterCharIndex, argCount, -1, 0, "delimiter character");

		// group-delimiter <char>
		addLiteral(groupDelimiterIndex, delimiterCharIndex, -1, "group-delimiter",
			"delimiter for group name from username");
	}

}
