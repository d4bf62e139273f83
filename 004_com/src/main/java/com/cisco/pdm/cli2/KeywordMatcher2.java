package com.cisco.pdm.cli2;

/**
 * Argument matcher for a single keyword, compared without regard to case.
 */
public class KeywordMatcher2 implements ArgMatcher  {

    /**
     * Slot value meaning no slot; apply then only advances the reader.
     */
    public static final int NONE = -1;

    // The keyword to match
    String keyword;

    // The slot of the token array to be set when a match is made, or NONE.
    int slot;

    // The help text for the keyword.
    String helpText;

    // The value to place in the slot when the keyword is seen 
    int value;

    /** Constructor 
     * @param	slot	The slot to be set when a match is made.
     * @param	value	The value to set in the slot when a match is made.
     * @param  kword   The keyword to match.
     * @param  help    The help text for context sensitive help.
     */
    public KeywordMatcher2(int slot, int value, String kword, String help) {
        this.slot = slot;
        this.value = value;
        keyword = kword;
        helpText = help;
    }

    /** Constructor without help text.
     * @param	slot	The slot to be set when a match is made.
     * @param	value	The value to set in the slot when a match is made.
     * @param  kword   The keyword to match.
     */
    public KeywordMatcher2(int slot, int value, String kword) {
        this.slot = slot;
        this.value = value;
        keyword = kword;
    }

    /**
     * @param  tokens  token reader used for matching
     * @return true if this argument type is the current command argument
     */
    public boolean matches(TokenReader tokens) {

        String token = tokens.peekToken();
        if (token == null) {
            return false;
        }
        if (token.equalsIgnoreCase(keyword)) {
            apply(tokens);
            return true;
        }
        return false;
    }

    /** Sets the value of the slot in the token reader (if supplied.)
	*/
    void apply(TokenReader parser) {
        if (slot != NONE) {
            parser.setInt(slot, value);
        }
        parser.advanceToken();
    }

};
