package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;

/**
 * Parser Match regex command structure.
 *
 */
class MatchRegexCommand extends StateMachine {
    private MatchCommand matchCommand;
    static int keywordCounter = 0;
    private static final int matchToken = keywordCounter++;
    private static final int notToken = keywordCounter++;
    private static final int regexToken = keywordCounter++;
    private static final int regexNameToken = keywordCounter++;
    private static final int rootToken = keywordCounter;

    /**
     * Construct a new command parser for the Match Regex command token.
     *
     * @param matchCommand parent match command
     */
    public MatchRegexCommand(MatchCommand matchCommand) {
        this.matchCommand = matchCommand;
        defineKeywords();
        registerMatch();
    }

    private void registerMatch() {
        // Registered under "match" on the parent's tree, so it is reachable only while that tree
        // is on the context.
        matchCommand.configure("match", this);
    }

    /**
     * Action handler for the match regex command.
     * Adds the named regular expression to the current match set.
     * Throws if the regular expression does not exist.
     *
     * @param args command argument object
     * @return  null
     */
    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        KeyedCollection expressions = args.getConfig().getExtraSettings().getRegularExpressions();
		RegexClass regex = matchCommand.getMatchSet();
		// Only "not" writes 1 into int slot 1, so a plain "match regex NAME" is not negated.
		boolean negate = (args.getInt(1) == 1);
		String name = args.getString(0);

        // The expression must be defined before it is referenced. An unknown name throws a
        // RuntimeException, not a ConfigException, and nothing is added.
        RegularExpression exp = (RegularExpression) expressions.getByName(name);
        if (exp != null) {
            regex.addRegex(exp, negate);
        } else {
            throw new RuntimeException("Regex " + name + " does not exist.");
        }
        return null;
    }

    public void defineKeywords() {
        resetToEmpty(rootToken);
        addNot(regexNameToken, rootToken, -1, 0, "match regex <name>");
        addLiteral(regexToken, regexNameToken, -1, "regex", "match regex");
        // "not" uses regexToken as both next and alternative, which makes it optional: "match
        // [not] regex <name>".
        addLiteralRange(notToken, regexToken, regexToken, 1, 1, 
                                "not", "match not");
        addLiteral(matchToken, notToken, -1, "match", "match");
    }
}
