/*
 * Parses redistribute lines that name a source protocol (connected, EIGRP, OSPF, RIP, static or
 * IS-IS) with an optional process ID, IS-IS level, metric, OSPF match options and route map. It
 * then adds one RedistributionEntry to the routing process. Keyword nodes write fixed marker
 * numbers into numbered int slots, and number or word nodes write the typed values. Execute tests
 * those markers to decide which entry fields to set. The markers used in defineSyntax and the
 * values execute compares against must stay equal for a keyword to take effect.
 */
package com.cisco.pdm.routing.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.interfaceref.RedistributionEntry;

public final class RedistributeCommand extends CliCommand {
    private static int tokenCounter = 0;

    /**
     * Node ids follow declaration order from 0, ending with rootNode at 29.
     */
    private static final int redistributeNode = tokenCounter++;     // Root node of this command's pattern tree
    private static final int connectedNode = tokenCounter++;        // Connected keyword
    private static final int eigrpNode = tokenCounter++;            // EIGRP keyword
    private static final int eigrpDefaultMetricNode = tokenCounter++;
    private static final int ospfNode = tokenCounter++;             // OSPF keyword
    private static final int ospfDefaultMetricNode = tokenCounter++;
    private static final int ripNode = tokenCounter++;              // RIP keyword
    private static final int staticNode = tokenCounter++;           // Static keyword
    private static final int isisNode = tokenCounter++;
    private static final int isisLevel1Node = tokenCounter++;
    private static final int isisLevel2Node = tokenCounter++;
    private static final int isisLevel12Node = tokenCounter++;
    private static final int isisLevel1MatchNode = tokenCounter++;
    private static final int isisLevel2MatchNode = tokenCounter++;
    private static final int isisLevel12MatchNode = tokenCounter++;
    private static final int metricNode = tokenCounter++;           // Metric
    private static final int defaultMetricNode = tokenCounter++;
    private static final int matchNode = tokenCounter++;
    private static final int ospfInternalNode = tokenCounter++;     // OSPF internal
    private static final int ospfExternal1Node = tokenCounter++;    // OSPF one external entry
    private static final int ospfExternal1DefaultNode = tokenCounter++;
    private static final int ospfExternal2Node = tokenCounter++;    // OSPF external two entries
    private static final int ospfExternal2DefaultNode = tokenCounter++;
    private static final int ospfNssaNode = tokenCounter++;         // Not-So-Stubby Area
    private static final int ospfNssa1Node = tokenCounter++;        // Not-So-Stubby Area 1
    private static final int ospfNssa2Node = tokenCounter++;        // Not-So-Stubby Area 2
    private static final int ospfNssa2MatchNode = tokenCounter++;   // Not-So-Stubby Area 2
    private static final int routeMapNode = tokenCounter++;         // Route map
    private static final int routeMapPointerNode = tokenCounter++;  // Pointer to route map
    private static final int rootNode = tokenCounter++;             // Node "beyond the leaf" of the tree

    /**
     * Int slots are numbered separately from nodes, from sourceKeywordIndex 0 to
     * isisLevelMatchIndex 16. Each index names the slot a syntax node writes, not always what it
     * holds: ospfInternalIndex (6), for instance, is filled by the first external keyword.
     */
    private static int sourceCounter = 0;
    private static final int sourceKeywordIndex = sourceCounter++;  // Routing protocol
    private static final int processIdIndex = sourceCounter++;      // Process ID
    private static final int metricKeywordIndex = sourceCounter++;  // Metric keyword
    private static final int metricValueIndex = sourceCounter++;    // Metric value
    private static final int matchKeywordIndex = sourceCounter++;   // Match keyword
    private static final int ospfMatchIndex = sourceCounter++;      // Match OSPF internal
    private static final int ospfInternalIndex = sourceCounter++;   // Match OSPF external (first entry)
    private static final int ospfExternal1Index = sourceCounter++;  // Match one OSPF external
    private static final int ospfExternal2Index = sourceCounter++;  // Match two OSPF externals
    private static final int ospfExternal2ValueIndex = sourceCounter++;// OSPF external 2 value index
    private static final int ospfNssaIndex = sourceCounter++;       // Match OSPF NSSA
    private static final int ospfNssa1ValueIndex = sourceCounter++; // Match OSPF NSSA external 1
    private static final int ospfNssa2Index = sourceCounter++;      // Match OSPF NSSA external 2
    private static final int ospfNssa2ValueIndex = sourceCounter++; // Match OSPF NSSA external 2 value
    private static final int routeMapIndex = sourceCounter++;       // Route map reference
    private static final int isisLevelIndex = sourceCounter++;      // isis level
    private static final int isisLevelMatchIndex = sourceCounter++;      // isis level

    private static final int ONE_VALUE = 1;
    /**
     * ONE_ALT is the string slot execute reads for the route-map name. It must equal the ONE_VALUE
     * slot that routeMapPointerNode writes.
     */
    private static final int ONE_ALT = 1;
    private static final int TWO_VALUE = 2;
    private static final int THREE_VALUE = 3;
    private static final int FOUR_VALUE = 4;
    private static final int FIVE_VALUE = 5;
    private static final int SIX_VALUE = 6;
    private static final int SEVEN_VALUE = 7;
    private static final int EIGHT_VALUE = 8;
    private static final int TEN_VALUE = 10;
    private static final int TWELVE_VALUE = 12;
    private static final int THIRTEEN_VALUE = 13;
    private static final int FOURTEEN_VALUE = 14;
    private static final int FIFTEEN_VALUE = 15;
    private static final int SIXTEEN_VALUE = 16;
    private static final int SEVENTEEN_VALUE = 17;
    private static final int EIGHTEEN_VALUE = 18;
    /**
     * Execute compares ONE_KIND and TWO_KIND against the connected (ONE_VALUE) and eigrp
     * (TWO_VALUE) markers, so each pair must stay equal.
     */
    private static final int ONE_KIND = 1;
    private static final int TWO_KIND = 2;

    private final RouterContext context;

    public RedistributeCommand(RouterContext context) {
        this.context = context;

        defineSyntax();
        context.registerCommand("redistribute", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        RedistributionEntry entry = new RedistributionEntry();

        // The source marker picks protocol type 0 to 5 and its display name. A marker not among
        // the cases leaves both unset, but the metric and route map are still applied and the
        // entry is still added.
        switch (args.getInt(sourceKeywordIndex)) {
            case ONE_KIND:
                entry.setProtocolType(0);
                entry.setProtocolName("Connected");
                break;
            case TWO_KIND:
                entry.setProtocolType(1);
                entry.setProtocolName("EIGRP");
                // The process ID is the int in slot 1, written by the number node after the eigrp
                // or ospf keyword and turned into a string; for example, 100 becomes "100".
                entry.setEigrpProcessId(args.getInt(processIdIndex)+"");
                break;
            case THREE_VALUE:
                entry.setProtocolType(2);
                entry.setProtocolName("OSPF");
                entry.setOspfProcessId(args.getInt(processIdIndex)+"");
                // The internal keyword writes 10 to ospfMatchIndex, which sets subnets to true;
                // any other value sets it to false.
                entry.setSubnets(args.getInt(ospfMatchIndex) == TEN_VALUE? true: false);
                // The first external keyword marks ospfInternalIndex with 10, and its number lands
                // in ospfExternal1Index. A value of 1 selects external type 1 and 2 selects type
                // 2; other numbers set nothing.
                if (args.getInt(ospfInternalIndex) == TEN_VALUE) {
                    if (args.getInt(ospfExternal1Index) == ONE_VALUE) {
                        entry.setMatchExternal1(true);
                    } else if (args.getInt(ospfExternal1Index) == TWO_VALUE) {
                        entry.setMatchExternal2(true);
                    }

                }
                // The second external keyword follows the same rule, using its own marker and
                // value slots.
                if (args.getInt(ospfExternal2Index) == TEN_VALUE) {
                    if (args.getInt(ospfExternal2ValueIndex) == ONE_VALUE) {
                        entry.setMatchExternal1(true);
                    } else if (args.getInt(ospfExternal2ValueIndex) == TWO_VALUE) {
                        entry.setMatchExternal2(true);
                    }

                }
                // The two nssa-external keywords work the same way for NSSA types 1 and 2, each
                // with its own marker and value slot.
                if (args.getInt(ospfNssaIndex) == TEN_VALUE) {
                    if (args.getInt(ospfNssa1ValueIndex) == ONE_VALUE) {
                        entry.setMatchNssaExternal1(true);
                    } else if (args.getInt(ospfNssa1ValueIndex) == TWO_VALUE) {
                        entry.setMatchNssaExternal2(true);
                    }
                }
                if (args.getInt(ospfNssa2Index) == TEN_VALUE) {
                    if (args.getInt(ospfNssa2ValueIndex) == ONE_VALUE) {
                        entry.setMatchNssaExternal1(true);
                    } else if (args.getInt(ospfNssa2ValueIndex) == TWO_VALUE) {
                        entry.setMatchNssaExternal2(true);
                    }
                }
                // This second pass runs after the first and assigns rather than only setting, so
                // it can clear a flag set above. For "external 2 external 1", the first block sets
                // external 2 and the second sets external 1. This line then sets external 2 to 1
                // == 2, which is false, leaving only external 1.
                if (args.getInt(ospfExternal2Index) == TEN_VALUE) {
                    entry.setMatchExternal2(args.getInt(ospfExternal2ValueIndex) == TWO_VALUE? true:false);
                }
                // NSSA works the same way here: the first nssa-external value decides type 1 as a
                // boolean, and the second decides type 2.
                if (args.getInt(ospfNssaIndex) == TEN_VALUE) {
                    entry.setMatchNssaExternal1(args.getInt(ospfNssa1ValueIndex) == ONE_VALUE? true: false);
                }
                if (args.getInt(ospfNssa2Index) == TEN_VALUE) {
                    entry.setMatchNssaExternal2(args.getInt(ospfNssa2ValueIndex) == TWO_VALUE? true: false);
                }
                break;
            case FOUR_VALUE:
                entry.setProtocolType(3);
                entry.setProtocolName("RIP");
                break;
            case FIVE_VALUE:
                entry.setProtocolType(4);
                entry.setProtocolName("Static");
                break;
            case TWELVE_VALUE:
                entry.setProtocolType(5);
                entry.setProtocolName("ISIS");
                // Levels typed right after isis write 13, 14 or 15 into isisLevelIndex and take
                // precedence. Only when that slot is 0 or less are the match levels (16, 17, 18)
                // consulted. Any other value leaves the level unset.
                if (args.getInt(isisLevelIndex) > 0) {
                    switch (args.getInt(isisLevelIndex)) {
                        case THIRTEEN_VALUE:
                            entry.setIsisLevel("level-1");
                            break;
                        case FOURTEEN_VALUE:
                            entry.setIsisLevel("level-2");
                            break;
                        case FIFTEEN_VALUE:
                            entry.setIsisLevel("level-1-2");
                            break;
                    }
                } else if (args.getInt(isisLevelMatchIndex) > 0) {
                    switch (args.getInt(isisLevelMatchIndex)) {
                        case SIXTEEN_VALUE:
                            entry.setIsisLevel("level-1");
                            break;
                        case SEVENTEEN_VALUE:
                            entry.setIsisLevel("level-2");
                            break;
                        case EIGHTEEN_VALUE:
                            entry.setIsisLevel("level-1-2");
                            break;
                    }
                }
                break;
        }
        // The metric applies to every protocol when the metric keyword wrote 6. Its value is the
        // number in metricValueIndex, turned into a string.
        if (args.getInt(metricKeywordIndex) == SIX_VALUE) {
            entry.setMetric(args.getInt(metricValueIndex)+"");
        }
        // The route-map keyword writes 8, and the name comes from the string slot that the
        // route-map word node fills.
        if (args.getInt(routeMapIndex) == EIGHT_VALUE) {
            entry.setRouteMap(args.getString(ONE_ALT)+"");
        }

        context.process().redistribution().addRedistribution(entry);

        return null;
    }

    private void defineSyntax() {
        // The tree is built tail first. The route-map keyword and name sit just before rootNode,
        // and the OSPF match and NSSA options lead into the route-map keyword.
        createRootNode(rootNode);
        addWordNode(routeMapPointerNode, rootNode, rootNode, ONE_VALUE, "Pointer to route-map entries");
        addKeywordWithValue(routeMapNode, routeMapPointerNode, rootNode, routeMapIndex,
                EIGHT_VALUE, "route-map", "Route map reference");

        // Number nodes here accept 0 to Integer.MAX_VALUE. A value such as 3 therefore parses, and
        // execute then sets no type for it.
        addNumberNode(ospfNssa2MatchNode, routeMapNode, routeMapNode, ospfNssa2ValueIndex, 0, 
                Integer.MAX_VALUE, "Redistribute NSSA external type 2 routes");
        addKeywordWithValue(ospfNssa2Node, ospfNssa2MatchNode, routeMapNode, ospfNssa2Index,
                TEN_VALUE, "nssa-external", "Redistribute OSPF NSSA external routes");
        addNumberNode(ospfNssa1Node, ospfNssa2Node, routeMapNode, ospfNssa1ValueIndex, 0,
                Integer.MAX_VALUE, "Redistribute NSSA external type 1 routes");
        addKeywordWithValue(ospfNssaNode, ospfNssa1Node, routeMapNode, ospfNssaIndex,
                TEN_VALUE, "nssa-external", "Redistribute OSPF NSSA external routes");

        addNumberNode(ospfExternal2DefaultNode, ospfNssaNode, -1, ospfExternal2ValueIndex, 0,
                Integer.MAX_VALUE, " Redistribute external type 2 routes");
        addKeywordWithValue(ospfExternal2Node, ospfExternal2DefaultNode, ospfNssaNode, ospfExternal2Index,
                TEN_VALUE, "external", "Redistribute OSPF external2 routes");
        addNumberNode(ospfExternal1DefaultNode, ospfExternal2Node, -1, ospfExternal1Index, 0,
                Integer.MAX_VALUE, "Redistribute external type 1 routes");
        addKeywordWithValue(ospfExternal1Node, ospfExternal1DefaultNode, ospfNssaNode, ospfInternalIndex,
                TEN_VALUE, "external", "Redistribute OSPF external1 routes");

        // internal has the first external keyword as both its follower and its alternative, so the
        // external clause can come after internal or stand alone.
        addKeywordWithValue(ospfInternalNode, ospfExternal1Node, ospfExternal1Node, ospfMatchIndex,
                TEN_VALUE, "internal", "Redistribute OSPF internal routes");

        // match leads to the OSPF match options, with the route-map keyword as its alternative.
        addKeywordWithValue(matchNode, ospfInternalNode, routeMapNode, matchKeywordIndex,
                SEVEN_VALUE, "match", "Redistribution of OSPF routes");
        // The level keywords after match write 16 to 18 into isisLevelMatchIndex. They are
        // alternatives of one another, and each leads to match.
        addKeywordWithValue(isisLevel12MatchNode, matchNode, matchNode, isisLevelMatchIndex, EIGHTEEN_VALUE,
                "level-1-2", "level-1-2 values");
        addKeywordWithValue(isisLevel2MatchNode, matchNode, isisLevel12MatchNode, isisLevelMatchIndex, SEVENTEEN_VALUE,
                "level-2", "level-2 values");
        addKeywordWithValue(isisLevel1MatchNode, matchNode, isisLevel2MatchNode, isisLevelMatchIndex, SIXTEEN_VALUE,
                "level-1", "level-1 values");

        // metric is followed by its number in metricValueIndex and then by the match-level
        // keywords, which are also metric's alternative.
        addNumberNode(defaultMetricNode, isisLevel1MatchNode, -1, metricValueIndex, 0, Integer.MAX_VALUE, "Default metric");
        addKeywordWithValue(metricNode, defaultMetricNode, isisLevel1MatchNode, metricKeywordIndex,
                SIX_VALUE, "metric", "Metric for redistributed routes");
        // static leads straight to metric and has no alternative. It ends the chain of source
        // keywords: connected, eigrp, ospf, rip, isis, static.
        addKeywordWithValue(staticNode, metricNode, -1, sourceKeywordIndex,
                FIVE_VALUE, "static", "Static routes");

        // The level keywords after isis write 13 to 15 into isisLevelIndex, and each leads to
        // metric.
        addKeywordWithValue(isisLevel12Node, metricNode, metricNode, isisLevelIndex, FIFTEEN_VALUE,
                "level-1-2", "level-1 values");
        addKeywordWithValue(isisLevel2Node, metricNode, isisLevel12Node, isisLevelIndex, FOURTEEN_VALUE,
                "level-2", "level-1 values");
        addKeywordWithValue(isisLevel1Node, metricNode, isisLevel2Node, isisLevelIndex, THIRTEEN_VALUE,
                "level-1", "level-1 values");
        addKeywordWithValue(isisNode, isisLevel1Node, staticNode, sourceKeywordIndex,
                TWELVE_VALUE, "isis", "isis_help");

        addKeywordWithValue(ripNode, metricNode, isisNode, sourceKeywordIndex,
                FOUR_VALUE, "rip", "Routing Information Protocol");

        // ospf and eigrp each lead to their own number node, which writes the process ID into slot
        // 1 before metric.
        addNumberNode(ospfDefaultMetricNode, metricNode, -1, processIdIndex, 0, Integer.MAX_VALUE, "Default metric");
        addKeywordWithValue(ospfNode, ospfDefaultMetricNode, ripNode, sourceKeywordIndex,
                THREE_VALUE, "ospf", "Open Shortest Path First");

        addNumberNode(eigrpDefaultMetricNode, metricNode, -1, processIdIndex, 0, Integer.MAX_VALUE, "Default metric");
        addKeywordWithValue(eigrpNode, eigrpDefaultMetricNode, ospfNode, sourceKeywordIndex,
                TWO_VALUE, "eigrp", "Enhanced Interior Gateway Routing Protocol");


        addKeywordWithValue(connectedNode, metricNode, eigrpNode, sourceKeywordIndex,
                ONE_VALUE, "connected", "Connected");


        // The leading keyword takes no slot and leads to connected, the first source alternative.
        addKeyword(redistributeNode, connectedNode, -1, "redistribute",
                "Redistribute information from another routing protocol");
    }
}
