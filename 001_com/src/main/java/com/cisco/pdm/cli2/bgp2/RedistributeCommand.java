/*
 * Parses redistribute lines in an address family and appends one Redistribution per line to the
 * active table. Each keyword the grammar sees writes a fixed marker value into its own numbered
 * int slot, and execute tests those markers to decide which fields to set. The protocol keyword
 * picks the branch: eigrp and ospf also read a number, ospf turns the match options into flags,
 * and isis reads a level. Metric and route-map are then applied whatever the protocol.
 */
package com.cisco.pdm.cli2.bgp2;

import com.cisco.pdm.bgp2.AddressFamilyCommand;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.bgp.Redistribution;

public final class RedistributeCommand extends StateMachine {
    /**
     * State ids run from 0 to 26 in declaration order, REDISTRIBUTE first and ROOT last.
     */
    private static int stateCounter          = 0;
    private static final int REDISTRIBUTE         = stateCounter++;
    private static final int CONNECTED            = stateCounter++;
    private static final int EIGRP                = stateCounter++;
    private static final int EIGRP_METRIC         = stateCounter++;
    private static final int OSPF                 = stateCounter++;
    private static final int OSPF_METRIC          = stateCounter++;
    private static final int RIP                  = stateCounter++;
    private static final int STATIC               = stateCounter++;
    private static final int ISIS                 = stateCounter++;
    private static final int ISIS_LEVEL1          = stateCounter++;
    private static final int ISIS_LEVEL2          = stateCounter++;
    private static final int ISIS_LEVEL12         = stateCounter++;
    private static final int METRIC               = stateCounter++;
    private static final int DEFAULT_METRIC       = stateCounter++;
    private static final int MATCH                = stateCounter++;
    private static final int INTERNAL             = stateCounter++;
    private static final int EXTERNAL1            = stateCounter++;
    private static final int EXTERNAL1_VALUE      = stateCounter++;
    private static final int EXTERNAL2            = stateCounter++;
    private static final int EXTERNAL2_VALUE      = stateCounter++;
    private static final int NSSA_EXTERNAL1       = stateCounter++;
    private static final int NSSA_EXTERNAL1_VALUE = stateCounter++;
    private static final int NSSA_EXTERNAL2       = stateCounter++;
    private static final int NSSA_EXTERNAL2_VALUE = stateCounter++;
    private static final int ROUTE_MAP            = stateCounter++;
    private static final int ROUTE_MAP_POINTER    = stateCounter++;
    private static final int ROOT                 = stateCounter++;

    /**
     * Slot numbers come from a second counter, so they form a separate range that overlaps the
     * state ids: SLOT_PROTOCOL is 0, SLOT_METRIC_KEYWORD is 2, SLOT_INTERNAL is 5 and
     * SLOT_ISIS_LEVEL is 15.
     */
    private static int slotCounter = 0;
    private static final int SLOT_PROTOCOL        = slotCounter++;
    private static final int SLOT_NUMBER          = slotCounter++;
    private static final int SLOT_METRIC_KEYWORD  = slotCounter++;
    private static final int SLOT_METRIC          = slotCounter++;
    private static final int SLOT_MATCH           = slotCounter++;
    private static final int SLOT_INTERNAL        = slotCounter++;
    private static final int SLOT_EXTERNAL1       = slotCounter++;
    private static final int SLOT_EXTERNAL1_VALUE = slotCounter++;
    private static final int SLOT_EXTERNAL2       = slotCounter++;
    private static final int SLOT_EXTERNAL2_VALUE = slotCounter++;
    private static final int SLOT_NSSA1           = slotCounter++;
    private static final int SLOT_NSSA1_VALUE     = slotCounter++;
    private static final int SLOT_NSSA2           = slotCounter++;
    private static final int SLOT_NSSA2_VALUE     = slotCounter++;
    private static final int SLOT_ROUTE_MAP       = slotCounter++;
    private static final int SLOT_ISIS_LEVEL      = slotCounter++;

    /**
     * Marker values written by the grammar: protocols 1 to 6, metric 6, match 7, route-map 8, and
     * internal, external and nssa-external 10. execute compares slots against the same literals,
     * so changing a marker here means changing the matching test in execute. VALUE_ONE_B is the
     * string slot that holds the route-map name.
     */
    private static final int VALUE_ONE_A   = 1;
    private static final int VALUE_ONE_B   = 1;
    private static final int VALUE_TWO_A   = 2;
    private static final int VALUE_THREE   = 3;
    private static final int VALUE_FOUR    = 4;
    private static final int VALUE_FIVE    = 5;
    private static final int VALUE_SIX     = 6;
    private static final int VALUE_SEVEN   = 7;
    private static final int VALUE_EIGHT   = 8;
    private static final int VALUE_TEN     = 10;
    private static final int VALUE_ONE_C   = 1;
    private static final int VALUE_TWO_B   = 2;

    private final AddressFamilyCommand family;

    public RedistributeCommand(final AddressFamilyCommand family) {
        this.family = family;
        defineGrammar();
        family.bindHandler("redistribute", this);
    }

    @Override
    public Object execute(final CommandArgs args) throws ConfigException {
        final Redistribution redistribution = new Redistribution();

        // The protocol keyword writes 1 to 6: connected, eigrp, ospf, rip, static, isis. The stored
        // protocol number is that value minus one. Any other value falls to default and leaves
        // protocol and tag unset.
        switch (args.getInt(SLOT_PROTOCOL)) {
            case VALUE_ONE_A:
                redistribution.setProtocol(0);
                redistribution.setTag("Connected");
                break;
            case VALUE_TWO_A:
                redistribution.setProtocol(1);
                redistribution.setTag("EIGRP");
                // The EIGRP number comes from SLOT_NUMBER and is stored as text, so 100 becomes
                // "100".
                redistribution.setAsNumber(args.getInt(SLOT_NUMBER) + "");
                break;
            case VALUE_THREE:
                redistribution.setProtocol(2);
                redistribution.setTag("OSPF");
                // OSPF reuses SLOT_NUMBER for its process id, because the EIGRP and OSPF number
                // states both write into it.
                redistribution.setProcessId(args.getInt(SLOT_NUMBER) + "");
                // A present internal keyword leaves 10 in SLOT_INTERNAL. The comparison result is
                // passed directly, so without the keyword setInternal receives false.
                redistribution.setInternal(args.getInt(SLOT_INTERNAL) == 10);
                // The number after the first external picks the type: 1 sets external type 1, 2
                // sets type 2, and any other number sets neither. For example, "match external 2"
                // leaves 10 in slot 6 and 2 in slot 7, which leads to setExternal2(true).
                if(args.getInt(SLOT_EXTERNAL1) == 10) {
                    if(args.getInt(SLOT_EXTERNAL1_VALUE) == 1)
                        redistribution.setExternal1(true);
                    else if(args.getInt(SLOT_EXTERNAL1_VALUE) == 2)
                        redistribution.setExternal2(true);
                }

                // A second external keyword has its own slots, 8 and 9. This lets "match external
                // 1 external 2" set both types from one line.
                if(args.getInt(SLOT_EXTERNAL2) == 10) {
                    if(args.getInt(SLOT_EXTERNAL2_VALUE) == 1)
                        redistribution.setExternal1(true);
                    else if(args.getInt(SLOT_EXTERNAL2_VALUE) == 2)
                        redistribution.setExternal2(true);
                }

                // nssa-external follows the same pattern with slots 10 and 11. Values 1 and 2 map
                // to the NSSA type 1 and type 2 flags.
                if(args.getInt(SLOT_NSSA1) == 10) {
                    if(args.getInt(SLOT_NSSA1_VALUE) == 1)
                        redistribution.setNssaExternal1(true);
                    else if(args.getInt(SLOT_NSSA1_VALUE) == 2)
                        redistribution.setNssaExternal2(true);
                }

                // A second nssa-external uses slots 12 and 13, so both NSSA types can be set
                // together.
                if(args.getInt(SLOT_NSSA2) == 10) {
                    if(args.getInt(SLOT_NSSA2_VALUE) == 1)
                        redistribution.setNssaExternal1(true);
                    else if(args.getInt(SLOT_NSSA2_VALUE) == 2)
                        redistribution.setNssaExternal2(true);
                }
                if(args.getInt(SLOT_EXTERNAL2) == 10 && args.getInt(SLOT_EXTERNAL2_VALUE) == 2)
                    redistribution.setExternal2(true);

                if(args.getInt(SLOT_NSSA1) == 10 && args.getInt(SLOT_NSSA1_VALUE) == 1)
                    redistribution.setNssaExternal1(true);

                if(args.getInt(SLOT_NSSA2) == 10 && args.getInt(SLOT_NSSA2_VALUE) == 2)
                    redistribution.setNssaExternal2(true);
                break;
            case VALUE_FOUR:
                redistribution.setProtocol(3);
                redistribution.setTag("RIP");
                break;
            case VALUE_FIVE:
                redistribution.setProtocol(4);
                redistribution.setTag("Static");
                break;
            case VALUE_SIX:
                redistribution.setProtocol(5);
                redistribution.setTag("ISIS");
                // The level keywords write 1, 2 or 3 into SLOT_ISIS_LEVEL; none given leaves no level.
                switch (args.getInt(SLOT_ISIS_LEVEL)) {
                    case 1: redistribution.setIsisLevel("level-1"); break;
                    case 2: redistribution.setIsisLevel("level-2"); break;
                    case 3: redistribution.setIsisLevel("level-1-2"); break;
                    default: break;
                }
                break;
            default:
                break;
        }

        // The metric keyword writes 6 into SLOT_METRIC_KEYWORD. Only then is the number in
        // SLOT_METRIC stored, as text, which keeps "metric 0" distinct from no metric at all.
        if(args.getInt(SLOT_METRIC_KEYWORD) == 6)
            redistribution.setMetric(args.getInt(SLOT_METRIC) + "");

        // The route-map keyword writes 8 into SLOT_ROUTE_MAP. The name itself is string slot 1,
        // filled by ROUTE_MAP_POINTER.
        if(args.getInt(SLOT_ROUTE_MAP) == 8)
            redistribution.setRouteMap(args.getString(1) + "");

        // The Redistribution is added even when the protocol slot matched no case. Such an entry
        // has no protocol or tag and may carry only a metric and route map.
        family.getActiveTable().getRedistributions().addRedistribution(redistribution);
        return null;
    }

    private void defineGrammar() {
        // Each call only names states defined above it: the second argument is the next state and
        // the third, where not -1, another state chained to it. Building runs from route-map back
        // to the redistribute keyword.
        resetToEmpty   (ROOT);
        addNot         (ROUTE_MAP_POINTER, ROOT, ROOT, VALUE_ONE_B,
                "Pointer to route-map entries");
        // route-map marks SLOT_ROUTE_MAP with 8 and leads to the name state, with ROOT as the
        // other link.
        addLiteralRange(ROUTE_MAP, ROUTE_MAP_POINTER, ROOT,
                SLOT_ROUTE_MAP, VALUE_EIGHT, "route-map", "Route map reference");
        // Each match value accepts any number from 0 to Integer.MAX_VALUE. execute acts only on 1
        // and 2, so other numbers parse but set no flag.
        addRange       (NSSA_EXTERNAL2_VALUE, ROUTE_MAP, ROUTE_MAP,
                SLOT_NSSA2_VALUE, 0, Integer.MAX_VALUE,
                "Redistribute NSSA external type 2 routes");
        // Each nssa-external keyword writes 10 into its own slot, SLOT_NSSA2 here and SLOT_NSSA1
        // below. Their values go to SLOT_NSSA2_VALUE and SLOT_NSSA1_VALUE respectively.
        addLiteralRange(NSSA_EXTERNAL2, NSSA_EXTERNAL2_VALUE,
                ROUTE_MAP, SLOT_NSSA2, VALUE_TEN,
                "nssa-external", "Redistribute OSPF NSSA external routes");
        addRange       (NSSA_EXTERNAL1_VALUE, NSSA_EXTERNAL2,
                ROUTE_MAP, SLOT_NSSA1_VALUE, 0, Integer.MAX_VALUE,
                "Redistribute NSSA external type 1 routes");
        addLiteralRange(NSSA_EXTERNAL1, NSSA_EXTERNAL1_VALUE,
                ROUTE_MAP, SLOT_NSSA1, VALUE_TEN,
                "nssa-external", "Redistribute OSPF NSSA external routes");
        // The first external value leads on to EXTERNAL2 and the second to NSSA_EXTERNAL1, which
        // is how two external keywords can appear in a row.
        addRange       (EXTERNAL2_VALUE, NSSA_EXTERNAL1, -1,
                SLOT_EXTERNAL2_VALUE, 0, Integer.MAX_VALUE,
                " Redistribute external type 2 routes");
        addLiteralRange(EXTERNAL2, EXTERNAL2_VALUE,
                NSSA_EXTERNAL1, SLOT_EXTERNAL2, VALUE_TEN,
                "external", "Redistribute OSPF external2 routes");
        addRange       (EXTERNAL1_VALUE, EXTERNAL2, -1,
                SLOT_EXTERNAL1_VALUE, 0, Integer.MAX_VALUE,
                "Redistribute external type 1 routes");
        addLiteralRange(EXTERNAL1, EXTERNAL1_VALUE, NSSA_EXTERNAL1,
                SLOT_EXTERNAL1, VALUE_TEN,
                "external", "Redistribute OSPF external1 routes");
        // internal writes 10 into SLOT_INTERNAL and leads to the external keyword, which it also
        // names as its chained state.
        addLiteralRange(INTERNAL, EXTERNAL1, EXTERNAL1,
                SLOT_INTERNAL, VALUE_TEN,
                "internal", "Redistribute OSPF internal routes");
        addLiteralRange(MATCH, INTERNAL, ROUTE_MAP,
                SLOT_MATCH, VALUE_SEVEN,
                "match", "Redistribution of OSPF routes");

        // The metric number and the metric keyword use different slots, SLOT_METRIC and
        // SLOT_METRIC_KEYWORD. This lets execute check the keyword marker first.
        addRange       (DEFAULT_METRIC, MATCH, -1, SLOT_METRIC,
                0, Integer.MAX_VALUE, "Default metric");
        addLiteralRange(METRIC, DEFAULT_METRIC, MATCH,
                SLOT_METRIC_KEYWORD, VALUE_SIX,
                "metric", "Metric for redistributed routes");
        // static, rip and connected lead straight to METRIC and carry no number.
        // isis [level-1 | level-2 | level-1-2], then METRIC like the other protocols.
        addLiteralRange(ISIS_LEVEL12, METRIC, METRIC,
                SLOT_ISIS_LEVEL, 3, "level-1-2", "IS-IS level-1 and level-2 routes");
        // level-2 writes 2 and level-1 below writes 1 into SLOT_ISIS_LEVEL. Together with
        // level-1-2 writing 3, these are the values the inner switch in execute maps to level
        // names.
        addLiteralRange(ISIS_LEVEL2, METRIC, ISIS_LEVEL12,
                SLOT_ISIS_LEVEL, 2, "level-2", "IS-IS level-2 routes only");
        addLiteralRange(ISIS_LEVEL1, METRIC, ISIS_LEVEL2,
                SLOT_ISIS_LEVEL, 1, "level-1", "IS-IS level-1 routes only");
        // isis writes 6 into SLOT_PROTOCOL and leads to the level keywords. Those chain level-1,
        // level-2 and level-1-2, then METRIC.
        addLiteralRange(ISIS, ISIS_LEVEL1, -1,
                SLOT_PROTOCOL, VALUE_SIX, "isis", "Intermediate System to Intermediate System");
        addLiteralRange(STATIC, METRIC, ISIS,
                SLOT_PROTOCOL, VALUE_FIVE, "static", "Static routes");
        addLiteralRange(RIP, METRIC, STATIC,
                SLOT_PROTOCOL, VALUE_FOUR,
                "rip", "Routing Information Protocol");

        // The ospf process id and the eigrp number both fill SLOT_NUMBER with any value from 0 to
        // Integer.MAX_VALUE. Both then lead to METRIC.
        addRange       (OSPF_METRIC, METRIC, -1,
                SLOT_NUMBER, 0, Integer.MAX_VALUE, "Default metric");
        addLiteralRange(OSPF, OSPF_METRIC, RIP,
                SLOT_PROTOCOL, VALUE_THREE,
                "ospf", "Open Shortest Path First");

        addRange       (EIGRP_METRIC, METRIC, -1,
                SLOT_NUMBER, 0, Integer.MAX_VALUE, "Default metric");
        addLiteralRange(EIGRP, EIGRP_METRIC, OSPF,
                SLOT_PROTOCOL, VALUE_TWO_A,
                "eigrp", "Enhanced Interior Gateway Routing Protocol");
        // The protocol keywords chain through their third argument from connected to eigrp, ospf,
        // rip, static and isis, writing 1 to 6 into SLOT_PROTOCOL in that order.
        addLiteralRange(CONNECTED, METRIC, EIGRP,
                SLOT_PROTOCOL, VALUE_ONE_C,
                "connected", "Connected");
        // The redistribute keyword is added last and leads to CONNECTED, the start of the protocol
        // chain.
        addLiteral     (REDISTRIBUTE, CONNECTED, -1, "redistribute",
                "Redistribute information from another routing protocol");
    }
}
