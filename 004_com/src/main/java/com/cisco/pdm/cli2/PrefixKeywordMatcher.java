package com.cisco.pdm.cli2;

/**
 * Argument matcher that accepts the current token and stores either it or
 * the longer text it begins into the associated slot.
 */
public class PrefixKeywordMatcher implements ArgMatcher  {

    /**
     * With NONE, nothing is stored but the reader still advances.
     */
    public static final int NONE = -1;

    // The keyword this matcher was created for
    String keyword;

    // The slot of the token array to be set when a match is made, or NONE.
    int slot;

    /** Constructor 
     * @param	slot	The slot to be set when a match is made.
     * @param  kword   The keyword for this matcher.
     */
    public PrefixKeywordMatcher(int slot, String kword) {
        this.slot = slot;
        keyword = kword;
    }

    /**
     * @param	tokens	token reader used for matching
     * @return	true if this argument type is the current command argument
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
        if (slot != NONE) {
            parser.setString(slot, name);
        }
        if (partial) {
            parser.advanceLine();
        } else {
            parser.advanceToken();
        }
    }

    /** Identifies keyword characters.
     * Any character that is not an ASCII letter or digit or the underscore
     * or hyphen ends a keyword.
     * 
     * @param	ch char to test
     * @return	true if ch is alphanumeric, underscore or hyphen, false otherwise.
     */
    boolean isKeywordChar(char ch) {
        boolean result = false;
        if ((ch >= 'a' && ch <= 'z') ||
            (ch >= 'A' && ch <= 'Z') ||
            (ch >= '0' && ch <= '9') ||
            (ch == '_') || (ch == '-'))
         {
            result = true;
        }
        return result;
    }

};
