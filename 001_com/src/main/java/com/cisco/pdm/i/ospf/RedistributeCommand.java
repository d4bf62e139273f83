/*
 * Handles "redistribute <protocol> ..." for the OSPFv3 process. The protocol keyword selects a
 * Redistribution entry from the process, and the options that follow set include-connected, match
 * route types, metric, metric type, tag and route map on it. registerNodes wires the options so
 * that each keyword marks its own slot with 1 and each value goes to a further slot; execute reads
 * those slots in fixed pairs. Include-connected and match are applied only when the protocol is
 * OSPF. The remaining options are written only when present.
 */
package com.cisco.pdm.i.ospf;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ospf2.Redistribution;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public final class RedistributeCommand extends StateMachine {

    private static int nodeCounter = 0;

    private static final int redistributeNodeId = nodeCounter++;
    private static final int sourceProtocolNodeId = nodeCounter++;
    private static final int processIdNodeId = nodeCounter++;
    private static final int includeConnectedNodeId = nodeCounter++;
    private static final int metricNodeId = nodeCounter++;
    private static final int defaultMetricNodeId = nodeCounter++;
    private static final int metricTypeNodeId = nodeCounter++;
    private static final int externalTypeMetricNodeId = nodeCounter++;
    private static final int matchNodeId = nodeCounter++;
    private static final int externalNodeId = nodeCounter++;
    private static final int externalType1NodeId = nodeCounter++;
    private static final int externalType2NodeId = nodeCounter++;
    private static final int internalNodeId = nodeCounter++;
    private static final int nssaExternalNodeId = nodeCounter++;
    private static final int nssaType1NodeId = nodeCounter++;
    private static final int nssaType2NodeId = nodeCounter++;
    private static final int tagNodeId = nodeCounter++;
    private static final int tagValueNodeId = nodeCounter++;
    private static final int routeMapNodeId = nodeCounter++;
    private static final int routeMapNameNodeId = nodeCounter++;
    private static final int rootNodeId = nodeCounter++;

    private static final int typeOne = 1;
    private static final int typeTwo = 2;
    private static final int typeThree = 3;
    private static final int typeFour = 4;
    private static final int typeFive = 5;
    private static final int typeSix = 6;
    private static final int typeSeven = 7;
    private static final int typeEight = 8;
    private static final int typeNine = 9;
    private static final int typeTen = 10;
    private static final int typeEleven = 11;
    private static final int typeTwelve = 12;
    private static final int typeThirteen = 13;
    private static final int typeFourteen = 14;

    private static final int zeroValue = 0;
    private static final int zeroValueAlt = 0;

    /**
     * All RedistributionProtocol constants in declaration order. The parser stores the chosen
     * index in slot 11 and execute maps it back with get, so both sides rely on this same list.
     */
    private static final List<Redistribution.RedistributionProtocol> sourceProtocols = Arrays.asList(Redistribution.RedistributionProtocol.values());

    private final OspfConfigHandler2 registry;

    public RedistributeCommand(OspfConfigHandler2 registry) {
        this.registry = registry;
        registerNodes();
        this.registry.registerHandler("redistribute", this);
    }

    @Override
    public Object execute(CommandArgs sss) throws ConfigException {

        // typeEleven is used here as the slot index 11.
        Redistribution.RedistributionProtocol proto = sourceProtocols.get(sss.getInt(typeEleven));

        // getInterface returns the Redistribution entry for the chosen protocol; every setter
        // below changes that entry.
        Redistribution i = registry.getProcess().getInterface(proto);

        if ( proto == Redistribution.RedistributionProtocol.OSPF) {
            // include-connected is written on every OSPF line, so leaving it out clears it.
            i.setIncludeConnected(sss.getInt(3) != 0);
            // A new set is built whenever match appears, replacing earlier match types. "match
            // external 1 internal" sets slots 1 and 4 and gives {EXTERNAL1, INTERNAL}. A match
            // with no type keyword gives an empty set.
            if ( sss.getInt(5) != 0) {
                EnumSet<Redistribution.RouteType> ty = EnumSet.noneOf(Redistribution.RouteType.class);
                if ( sss.getInt(1) != 0) {
                    ty.add(Redistribution.RouteType.EXTERNAL1);
                }
                if ( sss.getInt(2) != 0) {
                    ty.add(Redistribution.RouteType.EXTERNAL2);
                }
                if ( sss.getInt(4) != 0) {
                    ty.add(Redistribution.RouteType.INTERNAL);
                }
                if ( sss.getInt(9) != 0) {
                    ty.add(Redistribution.RouteType.NSSA_EXTERNAL1);
                }
                if ( sss.getInt(10) != 0) {
                    ty.add(Redistribution.RouteType.NSSA_EXTERNAL2);
                }
                i.setMatchTypes(ty);
            }
        }
        // The metric flag is in slot 6 with its value in slot 8 (0 to 16777214). The metric-type
        // flag is in slot 7 with its value, 1 or 2, in slot 14.
        if ( sss.getInt(6) != 0) {
            i.setMetric(sss.getInt(8));
        }
        if ( sss.getInt(7) != 0) {
            i.setMetricType(sss.getInt(14));
        }
        // The tag is read as a long because its range reaches 4294967295. The route-map name comes
        // from getString(0).
        if ( sss.getInt(13) != 0) {
            i.setTag(sss.getLong(0));
        }
        if ( sss.getInt(12) != 0) {
            i.setRouteMap(sss.getString(0));
        }
        return null;
    }

    private void registerNodes() {
        resetToEmpty(rootNodeId);

        // Value nodes such as this one name includeConnectedNodeId as the node they lead to, so
        // the option keywords are offered again after each value.
        addNot(routeMapNameNodeId, includeConnectedNodeId, -1, zeroValue, "Pointer to route-map entries");

        addLiteralRange(routeMapNodeId,
                routeMapNameNodeId,
                rootNodeId,
                typeTwelve,
                typeOne,
                "route-map",
                "Route map reference");

        addLongRange(tagValueNodeId,
                includeConnectedNodeId,
                -1,
                zeroValue,
                0L,
                4294967295L,
                "32-bit tag value");

        addLiteralRange(tagNodeId,
                tagValueNodeId,
                routeMapNodeId,
                typeThirteen,
                typeOne,
                "tag",
                "Set tag for routes redistributed into OSPF");

        // The NSSA type keywords reuse the labels "1" and "2" of the external ones but write slots
        // 9 and 10 instead of slots 1 and 2.
        addLiteralRange(nssaType2NodeId, externalNodeId, -1, typeTen, typeOne, "2", "Redistribute NSSA external type 2 routes");

        addLiteralRange(nssaType1NodeId, externalNodeId, nssaType2NodeId, typeNine, typeOne,
                "1", "Redistribute NSSA external type 1 routes");

        addLiteral(nssaExternalNodeId, nssaType1NodeId, includeConnectedNodeId, "nssa-external", "Redistribute OSPF NSSA external routes");

        addLiteralRange(internalNodeId, externalNodeId, nssaExternalNodeId, typeFour, typeOne, "internal", "Redistribute OSPF internal routes");

        addLiteralRange(externalType2NodeId, externalNodeId, -1, typeTwo, typeOne, "2", "Redistribute external type 2 routes");

        addLiteralRange(externalType1NodeId, externalNodeId, externalType2NodeId, typeOne, typeOne, "1", "Redistribute external type 1 routes");

        // After match, the alternatives external, internal and nssa-external select route types;
        // external leads on to "1" or "2".
        addLiteral(externalNodeId, externalType1NodeId, internalNodeId, "external", "Redistribute OSPF external routes");

        addLiteralRange(matchNodeId, externalNodeId, tagNodeId, typeFive, typeOne, "match", "Redistribution of OSPF routes");

        addRange(externalTypeMetricNodeId, includeConnectedNodeId, -1, typeFourteen, typeOne, typeTwo, "Set OSPF External Type metrics");

        addLiteralRange(metricTypeNodeId, externalTypeMetricNodeId, matchNodeId, typeSeven, typeOne,
                "metric-type", "OSPF/IS-IS exterior metric type for redistributed routes");

        addRange(defaultMetricNodeId, includeConnectedNodeId, -1, typeEight, 0, 16777214, "OSPF default metric");

        addLiteralRange(metricNodeId, defaultMetricNodeId, metricTypeNodeId, typeSix, typeOne,
                "metric", "Metric for redistributed routes");

        addLiteralRange(includeConnectedNodeId, metricNodeId, metricNodeId, typeThree, typeOne,
                "include-connected", "Include connected");

        // The process id, 1 to 65535, is registered with -1 as its slot, and execute reads no
        // process id.
        addRange(processIdNodeId, includeConnectedNodeId, metricNodeId, -1, 1, 65535, "Process ID");

        // The protocol list stores the chosen index in slot 11.
        addListOf(sourceProtocolNodeId, processIdNodeId, -1, typeEleven, sourceProtocols, "Source protocol");

        addLiteral(redistributeNodeId, sourceProtocolNodeId, -1, "redistribute", "Redistribute IPv6 prefixes from another routing protocol");

    }
}
