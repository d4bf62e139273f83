package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ServiceNameTables;

public class KeywordMatcher
    implements CommandFilter, ArgMatcher
{
	/**
	 * Index value meaning the keyword writes nothing into the arguments.
	 */
	public static final int NO_INDEX = -1;
	String keyword;
	String helpText;
	int argIndex;
	int argValue;
	public KeywordMatcher(final int indx, final int val, final String key, final String helpText)
	{
		argIndex = indx;
		argValue = val;
		keyword = key;
		this.helpText = helpText;
	}

	/**
	 * helpText stays null with this constructor.
	 */
	public KeywordMatcher(final int indx, final int val, final String key)
	{
		argIndex = indx;
		argValue = val;
		keyword = key;
	}

	@Override
	public boolean matches(final CommandArgs args)
	{
		// The keyword match ignores case. A token is consumed only on a match, so a failed match
		// leaves it for the next filter.
		String nextWord = args.getNextToken();
		if (nextWord == null) return false;
		if (nextWord.equalsIgnoreCase(keyword))
		{
			applyValue(args);
			return true;
		}
		return false;
	}


	void applyValue(final CommandArgs args)
	{
		if (argIndex != NO_INDEX)
		{
			args.setInt(argIndex, argValue);
		}
		args.advanceNext();
	}

	/*
	 * The older generation's parser (its CommandTree's addIfValueNode, constructed through the
	 * three-argument constructor: argIndex is the string slot, argValue the int slot): matches a
	 * TCP port given by service name or by number.
	 */
	public boolean matches(TokenReader reader) {
		String s = reader.peekToken();
		// A known name stores both its number and the name. A plain number stores only the int.
		int i = ServiceNameTables.getTcpPortNumber(s);

		if (i != -1) {
			reader.setInt(argValue, i);
			reader.setString(argIndex, s);
			finish(reader);
			return true;
		}

		int i1;
		try {
			i1 = Integer.parseInt(s);
		} catch ( Throwable t) {
			return false;
		}
		if (i1 >= 0 && i1 <= 65535) {
			reader.setInt(argValue, i1);
			finish(reader);
			return true;
		}

		return false;
	}

	/**
	 * Called only after a match, so the token is consumed only on success.
	 */
	void finish(TokenReader reader) {
		reader.advanceToken();
	}
}
