/*
 * Handles "table-map NAME" in an address family. The grammar reads the keyword followed by a
 * route-map name into string slot 0, and execute stores that name as the active table's table map.
 */
package com.cisco.pdm.cli2.bgp2;

import com.cisco.pdm.bgp2.AddressFamilyCommand;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;

public final class TableMapCommand extends StateMachine {
    /**
     * Ids follow declaration order: TABLE_MAP is 0, ROUTE_MAP_NAME is 1 and ROOT is 2.
     */
    private static int stateCounter      = 0;
    private static final int TABLE_MAP        = stateCounter++;
    private static final int ROUTE_MAP_NAME   = stateCounter++;
    private static final int ROOT             = stateCounter++;

    private static final int ZERO         = 0;

    private final AddressFamilyCommand family;

    public TableMapCommand(final AddressFamilyCommand family) {
        this.family = family;
        defineGrammar();
        family.bindHandler("table-map", this);
    }

    @Override
    public Object execute(final CommandArgs args) throws ConfigException {
        // String slot 0 is the one ROUTE_MAP_NAME is defined with (ZERO). The value is passed to
        // setTableMap as is.
        family.getActiveTable().setTableMap(args.getString(0));
        return null;
    }

    private void defineGrammar() {
        resetToEmpty    (ROOT);
        // The name state is added before the keyword that leads into it, following the tail-first
        // order used by every handler here.
        addNot          (ROUTE_MAP_NAME, ROOT, -1, ZERO,
                "route-map name");
        addLiteral      (TABLE_MAP, ROUTE_MAP_NAME, -1, "table-map",
                "Map external entry attributes into routing table");
    }
}
