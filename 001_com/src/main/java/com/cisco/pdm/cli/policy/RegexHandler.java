/*
 * Handles the top-level regex name pattern line. It adds a RegularExpression built from the two
 * captured values to the firewall's regex list and opens no sub-mode.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.policy.RegularExpression;

/**
 * Handler for the "regex" command.
 */
public class RegexHandler extends StateMachine
{
    private CommandStack registry;

    static int counter = 0;
    private static final int REGEX_TOKEN = counter++;
    private static final int NAME_TOKEN = counter++;
    private static final int PATTERN_TOKEN = counter++;
    private static final int ROOT_TOKEN = counter;

    public RegexHandler(CommandStack registry)
    {
        this.registry = registry;
        defineKeywords();
        registerSelf();
    }

    private void registerSelf()
    {
        registry.register("regex", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException
    {
        Firewall config = args.getConfig();
        // Each line adds a new entry; nothing here checks for an existing regex with the same
        // name.
        config.getPolicyData().getRegexes().addItem(new RegularExpression(args.getString(0), 
                                                             args.getString(1)));
        return null;
    }

    public void defineKeywords()
    {
        // "regex name pattern"
        resetToEmpty(ROOT_TOKEN);
        // The pattern goes in slot 1 and the name in slot 0, matching the order in which execute
        // passes them to RegularExpression. The tokens are defined from the last word back.
        addIdentifier(PATTERN_TOKEN, ROOT_TOKEN, -1, 1, "regex name pattern");
        addNot(NAME_TOKEN, PATTERN_TOKEN, -1, 0, "regex name");
        addLiteral(REGEX_TOKEN, NAME_TOKEN, -1, "regex", "regex");
    }
}
