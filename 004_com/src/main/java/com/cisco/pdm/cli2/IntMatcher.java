package com.cisco.pdm.cli2;

/**
 * Argument matcher that succeeds when a token slot holds a given value.
 */
public class IntMatcher implements ArgMatcher {

    // The token slot to test
    int index;

    // The value to test
    int expected;

    /** Constructor.
     * @param  slot		the slot number of the token buffer to test.
     * @param	match	the value the slot must hold.
     */
    public IntMatcher(int slot, int match) {
        this.index = slot;
	this.expected = match;
    }

    /**
     * @param  tokens  token reader used for matching
     * @return true if this argument type is the current command argument
     */
    public boolean matches(TokenReader tokens) {
	if (tokens.getInt(index) == expected)
	    return true;

        return false;
    }

}
