/*
 * Handles the auto-summary keyword inside an address family. The constructor builds a one-keyword
 * grammar and binds this handler to the family under that word. execute copies the parsed flag
 * into the family's active table.
 */
package com.cisco.pdm.cli2.bgp2;

import com.cisco.pdm.bgp2.AddressFamilyCommand;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;

public final class AutoSummaryCommand extends StateMachine {
    /**
     * State ids are handed out from this counter in declaration order, so AUTO_SUMMARY is 0 and
     * ROOT is 1.
     */
    private static int stateCounter   = 0;
    private static final int AUTO_SUMMARY = stateCounter++;
    private static final int ROOT         = stateCounter++;

    private final AddressFamilyCommand family;

    public AutoSummaryCommand(final AddressFamilyCommand family) {
        this.family = family;
        defineGrammar();
        family.bindHandler("auto-summary", this);
    }

    @Override
    public Object execute(final CommandArgs args) throws ConfigException {
        family.getActiveTable().setAutoSummary(args.isFlag());
        return null;
    }

    private void defineGrammar() {
        resetToEmpty    (ROOT);
        addLiteral      (AUTO_SUMMARY, ROOT,
                -1, "auto-summary",
                "Enable automatic network number summarization");
    }
}
