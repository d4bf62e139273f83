package com.cisco.pdm.cli2;

public class KeywordMatcher
    implements CommandFilter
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

}
