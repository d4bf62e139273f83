/*
 * Sets the OSPF router id of the RouterCommand's current process from a "router-id" line. The
 * spelling "routerid" is also accepted; both spellings are registered with the router command and
 * share one grammar.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.OspfProcess;

public class RouterIdConfig extends CommandTree {
    private RouterCommand handler;

    public RouterIdConfig(RouterCommand tree) {
        handler = tree;
        buildGrammar();
        registerKeywords();
    }

    private void registerKeywords() {
        handler.addProcessEntry("router-id", this);
        handler.addProcessEntry("routerid", this);
    }

    public Object execute(TokenReader val) {
        val.getConfig();
        OspfProcess o = handler.getOspfProcess();
        // The id is passed on as the raw text from string slot 1, without any parsing.
        String id = val.getString(1);
        o.setRouterId(id);
        return null;
    }

    /**
     * Both keywords lead to the same value node, with routerid chained as the alternative to
     * router-id.
     */
    public void buildGrammar() {
        initRootNode(routerIdRoot);
        addElseNode(routerIdValue, routerIdRoot, -1, 1, "router id");
        addHelpNode(routeridKeyword, routerIdValue, -1, "routerid", "router-id keyword ");
        addHelpNode(routerIdKeyword, routerIdValue, routeridKeyword, "router-id", "router-id keyword ");
    }


    //============= Grammar code to parse and execute commands for this subsystem

    static int nextOrdinal = 0;
    public static final int routerIdKeyword = nextOrdinal++;
    public static final int routerIdValue = nextOrdinal++;
    public static final int routeridKeyword = nextOrdinal++;
    /**
     * The root takes the counter value 3 without advancing it, after ids 0 to 2.
     */
    public static final int routerIdRoot = nextOrdinal;
}
