/*
 * Handles exit-address-family. The constructor takes the command stack from the family's registry
 * and binds this handler under that keyword, and execute asks the stack to leave the current mode.
 */
package com.cisco.pdm.cli2.bgp2;

import com.cisco.pdm.bgp2.AddressFamilyCommand;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;

/**
 * This class is a handler for Address family configuration mode command exit-address-family
 */
public final class ExitAddressFamilyCommand extends StateMachine {
    /**
     * Ids follow declaration order: EXIT_ADDRESS_FAMILY is 0 and ROOT is 1.
     */
    private static int stateCounter             = 0;
    private static final int EXIT_ADDRESS_FAMILY = stateCounter++;
    private static final int ROOT                = stateCounter++;

    /**
     * Fetched once in the constructor from getRegistry. If the family later returned a different
     * registry, this handler would keep using the first one.
     */
    private final CommandStack commandStack;

    public ExitAddressFamilyCommand(final AddressFamilyCommand family) {
        commandStack = family.getRegistry();
        defineGrammar();
        family.bindHandler("exit-address-family", this);
    }

    @Override
    public Object execute(final CommandArgs args) throws ConfigException {
        commandStack.exitMode();
        return null;
    }

    private void defineGrammar() {
        resetToEmpty    (ROOT);
        addLiteral      (EXIT_ADDRESS_FAMILY, ROOT,
                -1, "exit-address-family",
                "Exit from Address Family configuration mode");
    }
}
