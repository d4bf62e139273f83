package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandFilter;

/**
 * This is an argument validator that associates an action with a nonarg token
 * in the command line.
 * 
 * @see ArgumentValidator
 * 
 */
public class KeywordMatcher2 implements CommandFilter {
    // ------------------------------------------------------------------------
    // Public constants
    // ------------------------------------------------------------------------

    /**
     * Code to signify no action to be taken when applying this node.
     */
    public static final int NO_ACTION = -1;

    // ------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------

    /**
     * The keyword to be matched.
     */
    String keyword;

    /**
     * The help text for this keyword
     */
    String helpText;

    /**
     * The action code for this keyword
     */
    int actionId;

    /**
     * The subaction code for this keyword
     */
    int actionValue;

    // ------------------------------------------------------------------------
    // Public methods
    // ------------------------------------------------------------------------

    /**
     * Constructor for the keyword nodes.
     * 
     * @param actionId
     *            the action code for these keywords
     * @param actionValue
     *            the subaction code for these keywords
     * @param keyword
     *            the keyword to match
     * @param helpText
     *            the help text for this keyword
     */
    public KeywordMatcher2(int actionId, int actionValue, String keyword,
            String helpText) {
        this.actionId = actionId;
        this.actionValue = actionValue;
        this.keyword = keyword;
        this.helpText = helpText;
    }

    /**
     * Validate the keyword in the command line. If it fails, return false, so
     * that the next ArgumentValidator can be tested. If it succeeds, apply the
     * keyword and return true.
     * 
     * @param args
     *            the arguments object to test on.
     * @return true if the keyword matched the token, false if else.
     */
    @Override
    public boolean matches(CommandArgs args) {

        String arg = args.getCurrentToken();
        // At end of line nothing matches, so the keyword is never applied.
        if (arg == null) { // no token available
            return false;
        }

        String checkIfNextIsAny = args.getNextToken();
        
        // An "any" keyword declines when the following token starts with "any(" or "any)",
        // ignoring case. The current token is then left for the next validator.
        if (checkIfNextIsAny != null && keyword.equals("any") &&
            (checkIfNextIsAny.toLowerCase().startsWith("any(") ||
             checkIfNextIsAny.toLowerCase().startsWith("any)"))) {
            return false;
        }

        // This is a whole-token match ignoring case; abbreviations are not accepted.
        if (arg.equalsIgnoreCase(keyword)) {
            apply(args);
            return true;
        }

        return false;
    }

    /**
     * Apply the matched keyword token by setting its action code and
     * subaction code, then advance past the token.
     * 
     * @param args
     *            the arguments object to test on.
     */
    void apply(CommandArgs args) {
        // Nodes built with NO_ACTION only consume the token.
        if (actionId != NO_ACTION) {
            args.setInt(actionId, actionValue);
        }
        // advance runs after setAction and only on a match, so the action is recorded for this
        // token.
        args.advance();
    }
}
