package com.cisco.pdm.cli2;

/**
 * Matches when the current token contains a parenthesis after its first
 * character and a next token exists.
 */
public class ParenthesisMatcher implements CommandFilter
{

	@Override
	public boolean matches( CommandArgs args )
	{
		if ( args.getNextToken() == null )
			return false;

		String tok = args.getCurrentToken();

		// Only a parenthesis after the first character counts: "a(b" matches and "(ab" does not.
		if ( tok != null )
			if ( tok.indexOf( '(' ) > 0 || tok.indexOf( ')' ) > 0 )
			{
				return true;
			}
			else
			{
				return false;
			}
		else
		{
			return false;
		}
	}

}
