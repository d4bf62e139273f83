/*
 * Filter that accepts only when the argument reader has no token left.
 */
package com.cisco.pdm.cli2;

public class EndOfInputMatcher
    implements CommandFilter
{
	@Override
	public boolean matches(final CommandArgs args)
	{
		String nextWord = args.getNextToken();
		if (nextWord == null) return true;
		return false;
	}
}
