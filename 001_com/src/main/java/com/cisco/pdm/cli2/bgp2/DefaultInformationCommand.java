/*
 * Handles "default-information originate" in an address family. The grammar accepts the two
 * keywords in sequence. execute stores the parsed flag as the active table's default-originate
 * setting.
 */
package com.cisco.pdm.cli2.bgp2;

import com.cisco.pdm.bgp2.AddressFamilyCommand;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;

public final class DefaultInformationCommand extends StateMachine {
    /**
     * Ids follow declaration order: DEFAULT_INFORMATION is 0, ORIGINATE is 1 and ROOT is 2.
     */
    private static int stateCounter      = 0;
    private static final int DEFAULT_INFORMATION = stateCounter++;
    private static final int ORIGINATE           = stateCounter++;
    private static final int ROOT                = stateCounter++;

    private final AddressFamilyCommand family;

    public DefaultInformationCommand(final AddressFamilyCommand family) {
        this.family = family;
        defineGrammar();
        family.bindHandler("default-information", this);
    }

    @Override
    public Object execute(final CommandArgs args) throws ConfigException {
        family.getActiveTable().setDefaultOriginate(args.isFlag());
        return null;
    }

    private void defineGrammar() {
        // States are added from the end backwards. ORIGINATE leads to ROOT, and the
        // default-information keyword, added last, leads to ORIGINATE.
        resetToEmpty    (ROOT);
        addLiteral      (ORIGINATE, ROOT,
                -1, "originate", "Distribute a default route");
        addLiteral      (DEFAULT_INFORMATION, ORIGINATE,
                -1, "default-information",
                "Control distribution of default information");
    }
}
