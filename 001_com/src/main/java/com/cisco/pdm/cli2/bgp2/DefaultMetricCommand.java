/*
 * Binds a handler for default-metric to the address family and gives it a grammar whose only
 * keyword is default-metric. execute returns null without reading the parsed arguments or touching
 * the active table.
 */
package com.cisco.pdm.cli2.bgp2;

import com.cisco.pdm.bgp2.AddressFamilyCommand;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;

public final class DefaultMetricCommand extends StateMachine {
    /**
     * Ids follow declaration order: DEFAULT_METRIC is 0, DEFAULT_METRIC_PREFIX is 1 and ROOT is 2.
     */
    private static int stateCounter             = 0;
    private static final int DEFAULT_METRIC        = stateCounter++;
    private static final int DEFAULT_METRIC_PREFIX = stateCounter++;
    private static final int ROOT                  = stateCounter++;

    private static final int ZERO         = 0;

    private final AddressFamilyCommand family;

    public DefaultMetricCommand(final AddressFamilyCommand family) {
        this.family = family;
        defineGrammar();
        family.bindHandler("default-metric", this);
    }

    @Override
    public Object execute(final CommandArgs args) throws ConfigException {
        return null;
    }

    private void defineGrammar() {
        resetToEmpty    (ROOT);
        // The keyword state names DEFAULT_METRIC_PREFIX as its next state rather than ROOT, which
        // was set up just above.
        addLiteral      (DEFAULT_METRIC, DEFAULT_METRIC_PREFIX,
                -1, "default-metric",
                "Set metric of redistributed routes");
    }
}
