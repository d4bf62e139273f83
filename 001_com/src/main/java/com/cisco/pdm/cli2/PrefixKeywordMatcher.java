package com.cisco.pdm.cli2;

/**
 * Matches the next token against the current token. When the current token
 * starts with the next token, the current token is stored and the parser
 * advances; otherwise the next token is stored.
 */
public class PrefixKeywordMatcher
	implements CommandFilter, ArgMatcher
{
	String keyword;
	int index;

	public static final int NO_INDEX = -1;

	public PrefixKeywordMatcher(int argIndex, String keyword)
	{
		this.index = argIndex;
		this.keyword = keyword;
	}

	/**
	 * @param args command arguments
	 * @return true if both the next and the current token are present
	 */
	@Override
	public boolean matches(CommandArgs args)
	{
		// Example: next token "conf" with current token "configure" stores "configure" and
		// advances. Next token "x" stores "x" and calls advanceNext.
		String arg = args.getNextToken();
		String option = args.getCurrentToken();

		// This returns false only when a token is missing. A failed prefix test still counts as a
		// match.
		if ((arg == null) || (option == null)) return false;
		boolean hasPrefix = option.startsWith(arg);
		apply(args, hasPrefix ? option : arg, hasPrefix);

		return true;
	}

	void apply(CommandArgs args, String str, boolean full)
	{
		// With NO_INDEX (-1) nothing is stored, but the parser still advances.
		if (index != NO_INDEX) args.setString(index, str);

		if (full) {
			args.advance();
		} else {
			args.advanceNext();
		}
	}

	/**
	 * Only ASCII letters, digits, '_' and '-' count. Accented or other non-ASCII letters return
	 * false.
	 */
	boolean isKeywordChar(char ch)
	{
		return (((ch >= 'a') && (ch <= 'z'))
			|| ((ch >= 'A') && (ch <= 'Z'))
			|| ((ch >= '0') && (ch <= '9'))
			|| (ch == '_')
			|| (ch == '-'));
	}

	/*
	 * The older generation's parser (its CommandTree's addElseNode): accepts the current token and
	 * stores either it or the longer text it begins into slot index (NO_INDEX: nothing is stored
	 * but the reader still advances).
	 */
	public boolean matches(TokenReader tokens) {
		String prefix = tokens.peekToken();
		String token = tokens.getToken();
		if (prefix != null && token != null) {
			boolean found = token.startsWith(prefix);
			apply(tokens, found ? token : prefix, found);
			return true;
		}
		return false;
	}

	/** Sets the value of the slot in the token reader (if supplied.)
	 */
	void apply(TokenReader parser, String name, boolean partial) {
		if (index != NO_INDEX) {
			parser.setString(index, name);
		}
		if (partial) {
			parser.advanceLine();
		} else {
			parser.advanceToken();
		}
	}
}
