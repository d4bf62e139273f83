package com.cisco.pdm.cli2;

/**
 * Matches the next whitespace-delimited token as a keyword.
 */
public class KeywordParser implements ArgMatcher {
	
	/** Index value meaning the keyword is not stored. */
	public static final int NO_INDEX = -1;
	
	String keyword;
	
	int index;

	public KeywordParser(int kwdIndex, String kwdName) {
        
        index = kwdIndex;
        keyword = kwdName;
    }

	public boolean matches(TokenReader t) {

        // Works on the whole whitespace word, so "f(a)" is taken as one token, and store then
        // skips past all its pieces.
        String value1 = t.getToken();
        if (value1 == null)
        {
            return false;
        }
        store(t, value1);
        return true;
    }

	void store(TokenReader s, String value) {

        // NO_INDEX skips storage; a negative index would otherwise throw.
        if (index != NO_INDEX)
        {
            s.setString(index,value);
        }
        s.advanceLine();
    }

	/**
	 * For example "smtp-server" qualifies, while "a.b" does not.
	 */
	boolean isKeywordChar(char c) {
        /*  The allowable characters for keywords are
            the standard word constituents in regular expression syntax.     */

        if (((c >= 'a') && (c <= 'z'))
                || ((c >= 'A') && (c <= 'Z'))

                || ((c >= '0') && (c <= '9'))

                || (c == '_') || (c == '-')) {

            return true;
        } else {
            return false;
        }
    }
}
