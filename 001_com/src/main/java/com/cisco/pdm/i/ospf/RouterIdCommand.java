/*
 * Handles "router-id <address>" and "router-id cluster-pool <name>" for the OSPFv3 process. Slot 1
 * records whether cluster-pool was matched. execute then passes either the pool name text or the
 * value object from slot 0 to the process's setRouterId.
 */
package com.cisco.pdm.i.ospf;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;

public final class RouterIdCommand extends StateMachine {

    private static int nodeCounter = 0;

    private static final int routerIdNodeId = nodeCounter++;
    private static final int routerIdValueNodeId = nodeCounter++;
    private static final int clusterPoolNodeId = nodeCounter++;
    private static final int poolNameNodeId = nodeCounter++;
    private static final int rootNodeId = nodeCounter++;

    private static final int typeOne = 1;
    private static final int typeZero = 0;

    private static final int kindZero = 0;

    private final OspfConfigHandler2 manager;

    public RouterIdCommand(OspfConfigHandler2 manager) {
        this.manager = manager;
        registerNodes();
        this.manager.registerHandler("router-id", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        Ospfv3Process i = manager.getProcess();
        // Slot 1 is set to 1 by cluster-pool, and the pool name comes from getString(0). Otherwise
        // the address node's object is read with getObject(0).
        if ( args.getInt(1) != 0) {
            // cluster pool
            i.setRouterId(args.getString(0));
        } else {
            i.setRouterId(args.getObject(0));
        }
        return null;
    }

    private void registerNodes() {
        resetToEmpty(rootNodeId);

        // Free-text pool name, stored in slot 0.
        addNot(poolNameNodeId, rootNodeId, -1, typeZero, "Enter name of the pool");

        addLiteralRange(clusterPoolNodeId, poolNameNodeId, -1, typeOne, typeOne, "cluster-pool",
                "Configure IP address pool when L3 clustering is configured");

        // Address node stored in slot 0; cluster-pool is registered as its alternative.
        addChar(routerIdValueNodeId,
                rootNodeId,
                clusterPoolNodeId,
                kindZero,
                "OSPF router-id in IP address format");

        addLiteral(routerIdNodeId,
                routerIdValueNodeId,
                -1,
                "router-id",
                "router-id for this OSPF process");
    }
}
