/*
 * Handles "default-information originate [always] [metric <n>] [metric-type 1|2] [route-map
 * <name>]" for the OSPFv3 process that OspfConfigHandler2 supplies. registerNodes wires the
 * keywords so that each one marks its own slot with 1 and each value goes to a further slot;
 * execute turns those slots into Ospfv3Process setters. Origination is switched on and the always
 * flag is written on every call. Metric, metric type and route map are written only when their
 * keyword appeared, so earlier values for those survive a line that omits them.
 */
package com.cisco.pdm.i.ospf;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;

public final class DefaultInformationCommand extends StateMachine {

    private static int nodeCounter = 0;

    private static final int defaultInformationNodeId = nodeCounter++;
    private static final int originateNodeId = nodeCounter++;
    private static final int alwaysNodeId = nodeCounter++;
    private static final int metricNodeId = nodeCounter++;
    private static final int metricValueNodeId = nodeCounter++;
    private static final int metricTypeNodeId = nodeCounter++;
    private static final int linkStateNodeId = nodeCounter++;
    private static final int routeMapReferenceNodeId = nodeCounter++;
    private static final int routeMapNameNodeId = nodeCounter++;
    private static final int rootNodeId = nodeCounter++;

    /**
     * Slot indexes. Each addLiteralRange keyword stores typeOne (1) in the slot named by its
     * fourth argument.
     */
    private static final int typeOne = 1;
    private static final int typeTwo = 2;
    private static final int typeThree = 3;
    private static final int typeFour = 4;
    private static final int typeFive = 5;
    private static final int typeSix = 6;
    private static final int typeZero = 0;

    private final OspfConfigHandler2 manager;

    public DefaultInformationCommand(OspfConfigHandler2 manager) {
        this.manager = manager;
        registerNodes();
        this.manager.registerHandler("default-information", this);
    }

    @Override
    public Object execute(CommandArgs sss) throws ConfigException {
        Ospfv3Process i = manager.getProcess();

        i.setDefaultInformationOriginate(true);
        // Slot 1 is 0 when always was not typed, so a later line without it turns the flag back
        // off.
        i.setDefaultInformationAlways(sss.getInt(1) != 0);
        // For "... metric 10 metric-type 2", slots 2 and 3 are 1, slot 5 holds 10 and slot 4 holds
        // 2, so the metric becomes 10 and the type becomes 2.
        if ( sss.getInt(2) != 0) {
            i.setDefaultMetric(sss.getInt(5));
        }
        if ( sss.getInt(3) != 0) {
            i.setMetricType(sss.getInt(4));
        }
        // The route-map name comes from slot 0, filled by the free-text node after route-map.
        if ( sss.getInt(6) != 0) {
            i.setRouteMap(sss.getString(0));
        }

        return null;
    }

    private void registerNodes() {
        resetToEmpty(rootNodeId);

        addNot(routeMapNameNodeId,
                rootNodeId,
                -1,
                typeZero,
                "Route-map name");

        addLiteralRange(routeMapReferenceNodeId,
                routeMapNameNodeId,
                rootNodeId,
                typeSix,
                typeOne,
                "route-map",
                "Route-map reference");

        // Only link-state types 1 and 2 are accepted; the value is stored in slot 4.
        addRange(linkStateNodeId,
                routeMapReferenceNodeId,
                -1,
                typeFour,
                typeOne,
                2,
                "OSPF Link State type");

        addLiteralRange(metricTypeNodeId,
                linkStateNodeId,
                routeMapReferenceNodeId,
                typeThree,
                typeOne,
                "metric-type",
                "OSPF metric type for default routes");

        // Metric value, 0 to 16777214, stored in slot 5.
        addRange(metricValueNodeId,
                metricTypeNodeId,
                -1,
                typeFive,
                0,
                16777214,
                "OSPF metric");

        addLiteralRange(metricNodeId,
                metricValueNodeId,
                metricTypeNodeId, typeTwo,
                typeOne,
                "metric",
                "OSPF default metric");

        addLiteralRange(alwaysNodeId,
                metricNodeId,
                metricNodeId,
                typeOne,
                typeOne,
                "always",
                "Always advertise default route");

        addLiteral(originateNodeId, alwaysNodeId, -1, "originate", "Distribute default route");

        addLiteral(defaultInformationNodeId,
                originateNodeId,
                -1,
                "default-information",
                "Distribution of default information");
    }

}
