/*
 * Sets the TCP map's SYN-with-data action from a "syn-data allow" or "syn-data drop" line. The
 * change applies to the map that the owning TcpMapCommand currently holds.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gtpmap.TcpMap;

public class SynDataConfig extends CommandTree {
    private TcpMapCommand handler;

    public SynDataConfig(TcpMapCommand tree) {
        handler = tree;
        buildGrammar();
        registerRoot();
    }

    private void registerRoot() {
        handler.addEntry("syn-data", this);
    }

    public Object execute(TokenReader val) {
        String txt = TcpMap.defaultSynData;
        val.getConfig();
        TcpMap sm = handler.getTcpMapStore();

        // Int slot 1 is 1 for allow and 2 for drop, selecting TcpMap.allowAlt or TcpMap.dropAlt.
        // Any other value leaves the map untouched.
        if (val.getInt(1) == 1) {
            sm.setSynData(TcpMap.allowAlt);
        }
        if (val.getInt(1) == 2) {
            sm.setSynData(TcpMap.dropAlt);
        }
        return null;
    }

    //============= Grammar code to parse and execute commands for this subsystem

    static int nextOrdinal = 0;

    public static final int synDataKeyword = nextOrdinal++;
    public static final int allowKeyword = nextOrdinal++;
    public static final int dropKeyword = nextOrdinal++;
    public static final int synDataRoot = nextOrdinal++;

    final int unusedOne = 1;
    final int unusedTwo = 2;

    /**
     * drop is added first so that allow can name it as its alternative; both keywords follow the
     * syn-data keyword.
     */
    public void buildGrammar() {
        initRootNode(synDataRoot);
        addRangeHelpNode(dropKeyword, synDataRoot, -1, 1, 2, "drop", "syn-data drop");
        addRangeHelpNode(allowKeyword, synDataRoot, dropKeyword, 1, 1, "allow", "syn-data allow");
        addHelpNode(synDataKeyword, allowKeyword, -1, "syn-data", "syn-data keyword");
    }
}
