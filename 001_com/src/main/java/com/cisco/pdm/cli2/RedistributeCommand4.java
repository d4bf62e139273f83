/*
 * Parses the redistribute statement of an OSPF router context and records it as an
 * OspfRedistribution on the current OspfProcess. defineKeywords builds the grammar from its last
 * clause back to the keyword, writing each choice into numbered int slots and names into string
 * slots. execute finds or creates the entry for the source protocol, then applies each option
 * whose flag slot is 1. The graph is built before registration so it is complete when the parent
 * starts dispatching.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribution;

public class RedistributeCommand4 extends StateMachine {
    private RouterCommands configContext;
    static int tokenCounter = 0;
    public static final int REDISTRIBUTE_KEYWORD = tokenCounter++;
    public static final int BGP_KEYWORD = tokenCounter++;
    public static final int BGP_AS_TOKEN = tokenCounter++;
    public static final int OSPF_KEYWORD = tokenCounter++;
    public static final int OSPF_PROCESS_ID_TOKEN = tokenCounter++;
    public static final int EIGRP_KEYWORD = tokenCounter++;
    public static final int EIGRP_AS_TOKEN = tokenCounter++;
    public static final int RIP_KEYWORD = tokenCounter++;
    public static final int STATIC_KEYWORD = tokenCounter++;
    public static final int CONNECTED_KEYWORD = tokenCounter++;
    public static final int METRIC_KEYWORD = tokenCounter++;
    public static final int METRIC_VALUE_TOKEN = tokenCounter++;
    public static final int METRIC_TYPE_KEYWORD = tokenCounter++;
    public static final int METRIC_TYPE_VALUE_TOKEN = tokenCounter++;
    public static final int TAG_KEYWORD = tokenCounter++;
    public static final int TAG_VALUE_TOKEN = tokenCounter++;
    public static final int SUBNETS_KEYWORD = tokenCounter++;
    public static final int MATCH_KEYWORD = tokenCounter++;
    public static final int INTERNAL_KEYWORD = tokenCounter++;
    public static final int EXTERNAL_KEYWORD_12 = tokenCounter++;
    public static final int EXTERNAL_TYPE_TOKEN_13 = tokenCounter++;
    public static final int EXTERNAL_KEYWORD_14 = tokenCounter++;
    public static final int EXTERNAL_TYPE_TOKEN_15 = tokenCounter++;
    public static final int NSSA_EXTERNAL_KEYWORD_16 = tokenCounter++;
    public static final int NSSA_EXTERNAL_TYPE_TOKEN_17 = tokenCounter++;
    public static final int NSSA_EXTERNAL_KEYWORD_18 = tokenCounter++;
    public static final int NSSA_EXTERNAL_TYPE_TOKEN_19 = tokenCounter++;
    public static final int ROUTE_MAP_KEYWORD = tokenCounter++;
    public static final int ROUTE_MAP_NAME_TOKEN = tokenCounter++;
    /**
     * ROOT_TOKEN is the counter without incrementing it, so it is one past ROUTE_MAP_NAME_TOKEN.
     */
    public static final int ROOT_TOKEN = tokenCounter;
    final int UNUSED_0 = 0;
    final int UNUSED_1 = 1;
    final int UNUSED_2 = 2;
    final int UNUSED_3 = 3;
    final int UNUSED_4 = 4;
    final int UNUSED_5 = 5;
    final int UNUSED_1_A = 1;
    final int UNUSED_1_B = 1;
    final int UNUSED_1_C = 1;
    final int UNUSED_1_D = 1;
    final int UNUSED_1_E = 1;
    final int UNUSED_1_F = 1;
    final int UNUSED_1_G = 1;
    final int UNUSED_2_A = 2;
    final int UNUSED_1_H = 1;
    final int UNUSED_2_B = 2;
    final int UNUSED_1_I = 1;
    final int UNUSED_1_J = 1;
    final int UNUSED_1_K = 1;
    final int UNUSED_1_L = 1;
    final int UNUSED_1_M = 1;

    public RedistributeCommand4(RouterCommands routercommands) {
        configContext = routercommands;
        defineKeywords();
        register();
    }

    private void register() {
        configContext.addPrimaryListener("redistribute", this);
    }

    @Override
    public Object execute(CommandArgs commandargs) {
        OspfProcess ospfprocess = configContext.getPrimary();
        int i = ospfprocess.getProcessId();
        // j stays -1 unless the source writes a number into int slot 2: ospf (k = 0) puts its
        // process ID there and eigrp (k = 1) its AS number. For bgp (k = 5) the AS goes to string
        // slot 2 instead, so j stays -1, as it does for rip, static and connected.
        int j = -1;
        // For example, 'redistribute ospf 5 metric 10 subnets' gives slot 1 = 0, slot 2 = 5, slots
        // 3 and 4 = 1 and 10, and slot 7 = 1, producing an entry with ID 5, metric 10 and subnets
        // set.
        int k = commandargs.getInt(1);
        if (k == 0) {
            j = commandargs.getInt(2);
        } else if (k == 1) {
            j = commandargs.getInt(2);
        }
        // The entry is looked up by the source protocol value k. When one is returned, j is not
        // applied to it and only the options below change it. Otherwise a new entry is built from
        // the process ID, k and j and added to the process.
        OspfRedistribution ospfredistribution = ospfprocess.getNeighbor(k);
        if (ospfredistribution == null) {
            ospfredistribution = new OspfRedistribution(i, k, j);
            ospfprocess.addNeighbor(ospfredistribution);
        }
        // Match clauses are applied only when the source is ospf (k = 0) and the match keyword has
        // set slot 10. For example, 'match external 2' sets slots 12 and 13 to 1 and 2, which
        // calls setMetricTypeSet(true).
        if (k == 0 && commandargs.getInt(10) == 1) {
            if (commandargs.getInt(11) == 1) {
                ospfredistribution.setInternalRoute(true);
            }
            if (commandargs.getInt(12) == 1) {
                if (commandargs.getInt(13) == 1) {
                    ospfredistribution.setMetricSet(true);
                } else if (commandargs.getInt(13) == 2) {
                    ospfredistribution.setMetricTypeSet(true);
                }
            }
            if (commandargs.getInt(14) == 1) {
                if (commandargs.getInt(15) == 1) {
                    ospfredistribution.setMetricSet(true);
                } else if (commandargs.getInt(15) == 2) {
                    ospfredistribution.setMetricTypeSet(true);
                }
            }
            // nssa-external type 1 calls setExternalRoute and type 2 calls setNssaRoute; a type
            // other than 1 or 2, on either external or nssa-external, changes nothing.
            if (commandargs.getInt(16) == 1) {
                if (commandargs.getInt(17) == 1) {
                    ospfredistribution.setExternalRoute(true);
                } else if (commandargs.getInt(17) == 2) {
                    ospfredistribution.setNssaRoute(true);
                }
            }
            if (commandargs.getInt(18) == 1) {
                if (commandargs.getInt(19) == 1) {
                    ospfredistribution.setExternalRoute(true);
                } else if (commandargs.getInt(19) == 2) {
                    ospfredistribution.setNssaRoute(true);
                }
            }
        }
        // Slot pairs 3/4 and 5/6 hold the flag and value for metric and metric-type, and each
        // value is read only when its flag is 1.
        if (commandargs.getInt(3) == 1) {
            ospfredistribution.setMetric(commandargs.getInt(4));
        }
        if (commandargs.getInt(5) == 1) {
            ospfredistribution.setMetricType(commandargs.getInt(6));
        }
        if (commandargs.getInt(7) == 1) {
            ospfredistribution.setSubnets(true);
        }
        if (commandargs.getInt(8) == 1) {
            // The tag is parsed from free text in string slot 1; a non-numeric tag leaves the tag
            // unset.
            try {
                ospfredistribution.setTag(Long.parseLong(commandargs.getString(1)));
            } catch (NumberFormatException e) {
                // not a valid tag number
            }
        }
        // The route-map name is read from string slot 2, which ROUTE_MAP_NAME_TOKEN fills.
        if (commandargs.getInt(20) == 1) {
            ospfredistribution.setRouteMap(commandargs.getString(2));
        }
        return null;
    }

    public void defineKeywords() {
        // Each node is declared after its successor, so the successor already exists when the node
        // is added. In addLiteralRange calls the arguments are the node, its next node, the node
        // tried instead (or -1), the int slot, the value stored there, the literal and its help
        // text. addRange takes the slot, minimum and maximum in place of value and literal.
        resetToEmpty(ROOT_TOKEN);
        addNot(ROUTE_MAP_NAME_TOKEN, ROOT_TOKEN, -1, 2, "route map name");
        addLiteralRange(ROUTE_MAP_KEYWORD, ROUTE_MAP_NAME_TOKEN, ROOT_TOKEN, 20, 1, "route-map", "route-map keyword");
        addRange(NSSA_EXTERNAL_TYPE_TOKEN_19, ROUTE_MAP_KEYWORD, -1, 19, 0, Integer.MAX_VALUE, "nssa-extern_type");
        addLiteralRange(NSSA_EXTERNAL_KEYWORD_18, NSSA_EXTERNAL_TYPE_TOKEN_19, ROUTE_MAP_KEYWORD, 18, 1, "nssa-external", "nssa-external keyword");
        addRange(NSSA_EXTERNAL_TYPE_TOKEN_17, NSSA_EXTERNAL_KEYWORD_18, -1, 17, 0, Integer.MAX_VALUE, "nssa-extern_type");
        addLiteralRange(NSSA_EXTERNAL_KEYWORD_16, NSSA_EXTERNAL_TYPE_TOKEN_17, ROUTE_MAP_KEYWORD, 16, 1, "nssa-external", "nssa-external keyword");
        addRange(EXTERNAL_TYPE_TOKEN_15, NSSA_EXTERNAL_KEYWORD_16, -1, 15, 0, Integer.MAX_VALUE, "extern_type");
        addLiteralRange(EXTERNAL_KEYWORD_14, EXTERNAL_TYPE_TOKEN_15, NSSA_EXTERNAL_KEYWORD_16, 14, 1, "external", "external keyword");
        // After match and the optional internal, up to two external clauses and then up to two
        // nssa-external clauses can follow, each with its own flag and type slot (12/13, 14/15,
        // 16/17, 18/19). Each type accepts 0 to Integer.MAX_VALUE.
        addRange(EXTERNAL_TYPE_TOKEN_13, EXTERNAL_KEYWORD_14, -1, 13, 0, Integer.MAX_VALUE, "extern_type");
        addLiteralRange(EXTERNAL_KEYWORD_12, EXTERNAL_TYPE_TOKEN_13, NSSA_EXTERNAL_KEYWORD_16, 12, 1, "external", "external keyword");
        addLiteralRange(INTERNAL_KEYWORD, EXTERNAL_KEYWORD_12, EXTERNAL_KEYWORD_12, 11, 1, "internal", "internal keyword");
        addLiteralRange(MATCH_KEYWORD, INTERNAL_KEYWORD, ROUTE_MAP_KEYWORD, 10, 1, "match", "match keyword");
        addNot(TAG_VALUE_TOKEN, MATCH_KEYWORD, -1, 1, "tag value");
        addLiteralRange(TAG_KEYWORD, TAG_VALUE_TOKEN, MATCH_KEYWORD, 8, 1, "tag", "tag keyword");
        addLiteralRange(SUBNETS_KEYWORD, TAG_KEYWORD, TAG_KEYWORD, 7, 1, "subnets", "subnets keyword");
        addRange(METRIC_TYPE_VALUE_TOKEN, SUBNETS_KEYWORD, -1, 6, 0, Integer.MAX_VALUE, "metric_type");
        addLiteralRange(METRIC_TYPE_KEYWORD, METRIC_TYPE_VALUE_TOKEN, SUBNETS_KEYWORD, 5, 1, "metric-type", "metric-type keyword");
        addRange(METRIC_VALUE_TOKEN, METRIC_TYPE_KEYWORD, -1, 4, 0, Integer.MAX_VALUE, "metric_value");
        // Clauses after the source are optional and are accepted only in this order: metric,
        // metric-type, subnets, tag, match, route-map. Each keyword's alternative is the next
        // clause, and route-map's alternative is the end.
        addLiteralRange(METRIC_KEYWORD, METRIC_VALUE_TOKEN, METRIC_TYPE_KEYWORD, 3, 1, "metric", "metric keyword");
        addNot(BGP_AS_TOKEN, METRIC_KEYWORD, -1, 2, "bgp as Number");
        // bgp is the last source tried, since it has no alternative, and the only one whose ID is
        // read as a string, into string slot 2.
        addLiteralRange(BGP_KEYWORD, BGP_AS_TOKEN, -1, 1, 5, "bgp", "bgp keyword");
        addLiteralRange(CONNECTED_KEYWORD, METRIC_KEYWORD, BGP_KEYWORD, 1, 4, "connected", "connected keyword");
        addLiteralRange(RIP_KEYWORD, METRIC_KEYWORD, CONNECTED_KEYWORD, 1, 2, "rip", "rip keyword");
        addLiteralRange(STATIC_KEYWORD, METRIC_KEYWORD, RIP_KEYWORD, 1, 3, "static", "static keyword");
        addRange(EIGRP_AS_TOKEN, METRIC_KEYWORD, -1, 2, 0, Integer.MAX_VALUE, "eigrp AS");
        addLiteralRange(EIGRP_KEYWORD, EIGRP_AS_TOKEN, STATIC_KEYWORD, 1, 1, "eigrp", "eigrp keyword");
        addRange(OSPF_PROCESS_ID_TOKEN, METRIC_KEYWORD, -1, 2, 0, Integer.MAX_VALUE, "ospf process ID");
        // Sources are tried in the order ospf, eigrp, static, rip, connected, bgp, and they store
        // 0, 1, 3, 2, 4 and 5 in int slot 1. ospf and eigrp then read a number from 0 to
        // Integer.MAX_VALUE into slot 2, while rip, static and connected go straight to the
        // optional clauses.
        addLiteralRange(OSPF_KEYWORD, OSPF_PROCESS_ID_TOKEN, EIGRP_KEYWORD, 1, 0, "ospf", "ospf keyword");
        addLiteral(REDISTRIBUTE_KEYWORD, OSPF_KEYWORD, -1, "redistribute", "redistribute keyword");
    }

}
