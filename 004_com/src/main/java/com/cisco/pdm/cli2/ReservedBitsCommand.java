/*
 * Handles reserved-bits inside a TCP map, choosing allow, clear or drop. It registers through
 * TcpMapCommand.addEntry and writes to the TcpMap returned by that parent's getTcpMapStore, so it
 * changes the map the parent currently provides.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gtpmap.TcpMap;

public class ReservedBitsCommand extends CommandTree {
    private TcpMapCommand contextHolder;

    /**
     * The keywords get tokens 0 to 3 and rootToken is 4.
     */
    static int tokenCounter = 0;

    public static final int reservedBitsToken = tokenCounter++;
    public static final int allowToken = tokenCounter++;
    public static final int clearToken = tokenCounter++;
    public static final int dropToken = tokenCounter++;

    public static final int rootToken = tokenCounter;

    final int allowValue = 1;
    final int clearValue = 2;
    final int dropValue = 3;

    public ReservedBitsCommand(TcpMapCommand parent) {
        contextHolder = parent;
        buildSyntaxTree();
        registerCommand();
    }

    private void registerCommand() {
        contextHolder.addEntry("reserved-bits", this);
    }

    public Object execute(TokenReader reader) {
        TcpMap map = contextHolder.getTcpMapStore();

        // Int slot 1 holds 1 for allow, 2 for clear and 3 for drop; any other value leaves the map
        // unchanged.
        if (reader.getInt(1) == allowValue)
            map.setReservedBits(TcpMap.allowAlt);
        else if (reader.getInt(1) == dropValue)
            map.setReservedBits(TcpMap.dropAlt);
        else if (reader.getInt(1) == clearValue)
            map.setReservedBits(TcpMap.clearAlt);

        return null;
    }

    public void buildSyntaxTree() {
        initRootNode(rootToken);
        // The three action keywords are chained through their third argument, drop after clear and
        // allow after drop, and each writes its value into slot 1.
        addRangeHelpNode(clearToken, rootToken, -1, allowValue, clearValue, "clear", "clear keyword ");
        addRangeHelpNode(dropToken, rootToken, clearToken, allowValue, dropValue, "drop", "drop keyword ");
        addRangeHelpNode(allowToken, rootToken, dropToken, allowValue, allowValue, "allow", "allow keyword ");
        addHelpNode(reservedBitsToken, allowToken, -1, "reserved-bits", "reserved-bits keyword ");
    }
}
