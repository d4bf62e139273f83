package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandFilter;

/**
 * Argument validator for a keyword registered in a command tree. When the
 * current token matches the keyword, a value is stored at an argument index of
 * the command arguments and the token is consumed.
 */
public class KeywordMatcher implements CommandFilter {
    /** Constant to indicate no argument index should be used. */
    public static final int NO_INDEX = -1;

    /** Textual representation of the expected keyword */
    String keyword;

    /** Help text for this keyword. */
    String helpText;

    /** Argument index of token or NO_INDEX if not to be entered */
    int position;

    /** Value stored at the argument index when the keyword is matched */
    int value;

    /**
     * Create a new matcher. The value is stored into the argument index
     * specified by <code>argIndex</code> if, and only if, the token matches
     * the expected keyword supplied here as <code>word</code>.
     * 
     * @param argIndex
     *            index of the argument to set in command arguments
     * @param matchValue
     *            value to store at the argument index
     * @param word
     *            expected token for this position
     * @param help
     *            help text for the keyword
     */
    public KeywordMatcher(int argIndex, int matchValue, String word,
            String help) {
        position = argIndex;
        value = matchValue;
        keyword = word;
        helpText = help;
    } // KeywordMatcher

    /**
     * Create a new matcher with no help text associated with it.
     * 
     * @param argIndex
     *            argument index to place the keyword value
     * @param matchValue
     *            value to place if the token matches
     * @param word
     *            the token expected to match
     */
    public KeywordMatcher(int argIndex, int matchValue, String word) {
        // helpText stays null with this constructor.
        position = argIndex;
        value = matchValue;
        keyword = word;
    } // KeywordMatcher
    
    /** {@inheritDoc} */
    @Override
    public boolean matches(CommandArgs args) {
        // A null token means no input is left, and it never matches.
        String val = args.getCurrentToken();
        if (val == null) {
            return false;
        }
        // Matching ignores case, so "ENABLE" matches "enable".
        if (val.equalsIgnoreCase(keyword)) {
            applyArgument(args);
            return true;
        }
        // On failure the token is not consumed, so an alternative node can try it.
        return false;
    } // matches
    
    /**
     * Stores the value at the argument index, if any, and advances to the
     * next token.
     * 
     * @param args
     *            the arguments being dispatched
     */
    void applyArgument(CommandArgs args) {
        // With NO_INDEX nothing is stored, but the token is still consumed.
        if (position != NO_INDEX) {
            args.setInt(position, value);
        }
        args.advance();
    } // applyArgument
} // KeywordMatcher
