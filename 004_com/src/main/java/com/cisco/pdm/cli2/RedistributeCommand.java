/*
 * Records an OSPF redistribute line on the OSPF process the RouterCommand registry is configuring.
 * buildGrammar lays out the keyword chain, whose nodes write flags and values into numbered int
 * slots and into string slots 1 and 2. execute reads those slots back and finds or creates the
 * OspfRedistribute entry for the source protocol. It then applies match, metric, metric-type,
 * subnets, tag and route-map settings in turn. Only settings whose flag slot is 1 are touched, so
 * a line adds to an entry rather than replacing it.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribute;

public class RedistributeCommand extends CommandTree {
    private RouterCommand routingRegistry;

    /**
     * Codes follow declaration order, redistributeCode 0 through routeMapNameCode 23, with
     * routeRootCode 24 as the root. Inserting or moving a field renumbers every node after it.
     */
    static int codeCounter = 0;
    public static final int redistributeCode = codeCounter++;
    public static final int ospfCode = codeCounter++;
    public static final int ospfProcessCode = codeCounter++;
    public static final int staticCode = codeCounter++;
    public static final int connectedCode = codeCounter++;
    public static final int metricCode = codeCounter++;
    public static final int metricValueCode = codeCounter++;
    public static final int metricTypeCode = codeCounter++;
    public static final int metricTypeValueCode = codeCounter++;
    public static final int tagCode = codeCounter++;
    public static final int tagValueCode = codeCounter++;
    public static final int subnetsCode = codeCounter++;
    public static final int matchCode = codeCounter++;
    public static final int internalCode = codeCounter++;
    public static final int externalCode = codeCounter++;
    public static final int externalTypeCode = codeCounter++;
    public static final int externalRouteCode = codeCounter++;
    public static final int externalRouteTypeCode = codeCounter++;
    public static final int nssaExternalCode = codeCounter++;
    public static final int nssaExternalTypeCode = codeCounter++;
    public static final int nssaExternalRouteCode = codeCounter++;
    public static final int nssaExternalTypeValueCode = codeCounter++;
    public static final int routeMapCode = codeCounter++;
    public static final int routeMapNameCode = codeCounter++;
    public static final int routeRootCode = codeCounter;

    final int zeroCount = 0;
    final int oneCount = 1;
    final int twoCount = 2;
    final int oneCountB = 1;
    final int oneCountC = 1;
    final int oneCountD = 1;
    final int oneCountE = 1;
    final int oneCountF = 1;
    final int oneCountG = 1;
    final int oneCountH = 1;
    final int twoCountB = 2;
    final int oneCountI = 1;
    final int twoCountC = 2;
    final int oneCountJ = 1;
    final int oneCountK = 1;
    final int oneCountL = 1;
    final int oneCountM = 1;
    final int oneCountN = 1;

    public RedistributeCommand(RouterCommand routingRegistry) {
        this.routingRegistry = routingRegistry;
        buildGrammar();
        registerCommand();
    }

    private void registerCommand() {
        routingRegistry.addProcessEntry("redistribute", this);
    }

    public Object execute(TokenReader parser) {
        OspfProcess aProcess = routingRegistry.getOspfProcess();
        int processId = aProcess.getProcessId();
        int selectedProcessId = -1;
        // Slot 1 holds the source protocol, built as 0 for ospf, 1 for static and 2 for connected.
        // Only ospf reads a process id from slot 2, so static and connected keep -1.
        int protocolType = parser.getInt(oneCount);
        if (protocolType == zeroCount) {
            selectedProcessId = parser.getInt(twoCount);
        }

        // Entries are keyed by protocol type, so a later line for the same protocol updates the
        // existing entry. The selected process id is used only when an entry is first created. For
        // example, ospf 5 on a process whose id is 1 creates OspfRedistribute(1, 0, 5).
        OspfRedistribute destProtocol = aProcess.findInterface(protocolType);
        if (destProtocol == null) {
            destProtocol = new OspfRedistribute(processId, protocolType, selectedProcessId);
            aProcess.addInterface(destProtocol);
        }

        // Match settings apply only to ospf sources, and only when slot 10, the match flag, is 1.
        if (protocolType == zeroCount && parser.getInt(10) == 1) {
            if (parser.getInt(11) == 1) {
                destProtocol.setMatchInternal(true);
            }
            // Each external keyword has its own flag slot (12 or 14, or 16 or 18 for
            // nssa-external) and its type in the next slot. Type 1 sets the type-1 match, 2 sets
            // the type-2 match, and any other number is ignored. These flags are only ever set to
            // true here, never cleared.
            if (parser.getInt(12) == 1) {
                if (parser.getInt(13) == 1) {
                    destProtocol.setMatchExternal1(true);
                } else if (parser.getInt(13) == 2) {
                    destProtocol.setMatchExternal2(true);
                }
            }
            if (parser.getInt(14) == 1) {
                if (parser.getInt(15) == 1) {
                    destProtocol.setMatchExternal1(true);
                } else if (parser.getInt(15) == 2) {
                    destProtocol.setMatchExternal2(true);
                }
            }
            if (parser.getInt(16) == 1) {
                if (parser.getInt(17) == 1) {
                    destProtocol.setMatchNssaExternal1(true);
                } else if (parser.getInt(17) == 2) {
                    destProtocol.setMatchNssaExternal2(true);
                }
            }
            if (parser.getInt(18) == 1) {
                if (parser.getInt(19) == 1) {
                    destProtocol.setMatchNssaExternal1(true);
                } else if (parser.getInt(19) == 2) {
                    destProtocol.setMatchNssaExternal2(true);
                }
            }
        }

        // Metric uses flag slot 3 and value slot 4, metric type uses flag slot 5 and value slot 6,
        // and subnets uses slot 7.
        if (parser.getInt(3) == 1) {
            destProtocol.setMetric(parser.getInt(4));
        }
        if (parser.getInt(5) == 1) {
            destProtocol.setMetricType(parser.getInt(6));
        }
        if (parser.getInt(7) == 1) {
            destProtocol.setSubnets(true);
        }
        // The tag value is free text in string slot 1; a value that is not a decimal number in long
        // range leaves the tag unset.
        if (parser.getInt(8) == 1) {
            String tag = parser.getString(oneCount);
            try {
                destProtocol.setTag(Long.parseLong(tag));
            } catch (NumberFormatException e) {
                // not a valid tag number
            }
        }
        // Route map uses flag slot 20 and takes its name from string slot 2.
        if (parser.getInt(20) == 1) {
            destProtocol.setRouteMap(parser.getString(twoCount));
        }
        return null;
    }

    public void buildGrammar() {
        // The tree is assembled from the route-map end back to the redistribute keyword. Each
        // keyword node is built with the flag slot and value that execute tests, and each value
        // node with the slot execute reads, so a slot number changed here must change in execute
        // too.
        initRootNode(routeRootCode);
        addElseNode(routeMapNameCode, routeRootCode, -1, 2, "route map name");
        addRangeHelpNode(routeMapCode, routeMapNameCode, routeRootCode, 20, 1, "route-map", "route-map keyword");
        addRangeNode(nssaExternalTypeValueCode, routeMapCode, -1, 19, 0, Integer.MAX_VALUE, "nssa-extern_type");
        addRangeHelpNode(nssaExternalRouteCode, nssaExternalTypeValueCode, routeMapCode, 18, 1, "nssa-external", "nssa-external keyword");
        addRangeNode(nssaExternalTypeCode, nssaExternalRouteCode, -1, 17, 0, Integer.MAX_VALUE, "nssa-extern_type");
        addRangeHelpNode(nssaExternalCode, nssaExternalTypeCode, routeMapCode, 16, 1, "nssa-external", "nssa-external keyword");
        addRangeNode(externalRouteTypeCode, nssaExternalCode, -1, 15, 0, Integer.MAX_VALUE, "extern_type");
        addRangeHelpNode(externalRouteCode, externalRouteTypeCode, nssaExternalCode, 14, 1, "external", "external keyword");
        addRangeNode(externalTypeCode, externalRouteCode, -1, 13, 0, Integer.MAX_VALUE, "extern_type");
        addRangeHelpNode(externalCode, externalTypeCode, nssaExternalCode, 12, 1, "external", "external keyword");
        addRangeHelpNode(internalCode, externalCode, externalCode, 11, 1, "internal", "internal keyword");
        addRangeHelpNode(matchCode, internalCode, routeMapCode, 10, 1, "match", "match keyword");
        addElseNode(tagValueCode, matchCode, -1, 1, "tag value");
        addRangeHelpNode(tagCode, tagValueCode, matchCode, 8, 1, "tag", "tag keyword");
        addRangeHelpNode(subnetsCode, tagCode, tagCode, 7, 1, "subnets", "subnets keyword");
        addRangeNode(metricTypeValueCode, subnetsCode, -1, 6, 0, Integer.MAX_VALUE, "metric_type");
        addRangeHelpNode(metricTypeCode, metricTypeValueCode, subnetsCode, 5, 1, "metric-type", "metric-type keyword");
        addRangeNode(metricValueCode, metricTypeCode, -1, 4, 0, Integer.MAX_VALUE, "metric_value");
        addRangeHelpNode(metricCode, metricValueCode, metricTypeCode, 3, 1, "metric", "metric keyword");

        // The protocol keywords share slot 1 with values 0, 1 and 2. Static and connected lead
        // straight to the metric node, while ospf passes through the process id node first.
        addRangeHelpNode(connectedCode, metricCode, -1, 1, 2, "connected", "connected keyword");
        addRangeHelpNode(staticCode, metricCode, connectedCode, 1, 1, "static", "static keyword");
        addRangeNode(ospfProcessCode, metricCode, staticCode, 2, 0, Integer.MAX_VALUE, "ospf process ID");
        addRangeHelpNode(ospfCode, ospfProcessCode, staticCode, 1, 0, "ospf", "ospf keyword");
        addHelpNode(redistributeCode, ospfCode, -1, "redistribute", "redistribute keyword");
    }


}
