package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;

/**
 * This class matches the signature "(" + NetworkName1 + "," + NetworkName2 +
 * ")".... Both networks must be defined or they can be "any".
 */
public final class BlankMatcher implements CommandFilter {
	public static final int ANY_FLAG = 0x01;

	private final int flags;
	private final int firstIndex;
	private final int secondIndex;

	/**
	 * Single-name form. There is no second index and no flags, so "any" is not accepted here.
	 */
	public BlankMatcher(int index) {
		this(index, -1, 0);
	}

	public BlankMatcher(int firstIndex, int secondIndex, int flags) {
		this.flags = flags;
		this.firstIndex = firstIndex;
		this.secondIndex = secondIndex;
	}

	/**
	 * Matches a parenthesized name, or a comma-separated pair of names when a
	 * second index is set, and stores the matched names.
	 */
	@Override
	public boolean matches(CommandArgs args) {
		String token = args.getCurrentToken();
		if (token == null) {
			return false;
		}
		int length = token.length();
		// The shortest accepted token is three characters, such as "(a)".
		if (length < 3) {
			return false;
		}
		if ((token.charAt(0) != '(') || (token.charAt(length - 1) != ')')) {
			return false;
		}
		Firewall config = args.getConfig();
		String first, second;
		token = token.substring(1, length - 1);
		if (secondIndex >= 0) {
			// Each string is surrounded by brackets, so find the two strings:
			int comma = -1;
			// Each comma is tried in turn because a name may itself contain one. "(a,b,c)" splits
			// as a|b,c, then a,b|c. Splitting stops when both sides are known interfaces, or "any"
			// when ANY_FLAG is set.
			while (true) {
				comma = token.indexOf(',', comma+1);
				if (comma < 0) {
					return false; // couldn't find a comma
				}
				first = token.substring(0, comma);
				second = token.substring(comma + 1);
				if (!((flags & ANY_FLAG) != 0 && first.equals("any"))
					&& config.findInterface(first) == null)
				{
					 continue;	// try again
				}
				if (!((flags & ANY_FLAG) != 0 && second.equals("any"))
					&& config.findInterface(second) == null)
				{
					continue; // try again
				}
				break;
			}
			args.setString(firstIndex, first);
			args.setString(secondIndex, second);
			// The token is consumed only on a match; every false return leaves it in place.
			args.advance();
			return true;
		} else {
			if ((flags & ANY_FLAG) != 0 && token.equals("any")) {
				args.setString(firstIndex, token);
				args.advance();
				return true;
			} else if (config.findInterface(token) != null) {
				args.setString(firstIndex, token);
				args.advance();
				return true;
			}
		}
		return false;
	}
}
