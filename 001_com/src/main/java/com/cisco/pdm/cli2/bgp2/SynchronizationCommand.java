/*
 * Handles the synchronization keyword inside an address family. The constructor builds a
 * one-keyword grammar and binds this handler to the family. execute stores the parsed flag as the
 * active table's synchronization setting.
 */
package com.cisco.pdm.cli2.bgp2;

import com.cisco.pdm.bgp2.AddressFamilyCommand;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;

public final class SynchronizationCommand extends StateMachine {
    /**
     * Ids follow declaration order, so SYNCHRONIZATION is 0 and ROOT is 1.
     */
    private static int stateCounter   = 0;
    private static final int SYNCHRONIZATION = stateCounter++;
    private static final int ROOT            = stateCounter++;

    private final AddressFamilyCommand family;

    public SynchronizationCommand(final AddressFamilyCommand family) {
        this.family = family;
        defineGrammar();
        family.bindHandler("synchronization", this);
    }

    @Override
    public Object execute(final CommandArgs args) throws ConfigException {
        family.getActiveTable().setSynchronization(args.isFlag());
        return null;
    }

    private void defineGrammar() {
        resetToEmpty    (ROOT);
        addLiteral      (SYNCHRONIZATION, ROOT,
                -1, "synchronization",
                "Perform IGP synchronization");
    }
}
