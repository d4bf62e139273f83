/*
 * Builds mgcp-map configuration. The top-level line mgcp-map <name> creates an MgcpMap, places it
 * on the submode node taken from CommandStack and enters that submode. The call-agent, gateway and
 * command-queue lines registered on that node then update the map. Every executed line adds the
 * map to the firewall's inspect map table. The submode lines cast commandQueue.getValue() to
 * MgcpMap, so they rely on an mgcp-map line having set the node up first.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.gateway.InspectMapTable;
import com.cisco.pdm.pdmdata.gateway.MgcpMap;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

public class MgcpMapCommand extends StateMachine
{
    private CommandStack registry;

    private CommandNode commandQueue;

    /**
     * An instance counter, so each object numbers its nodes from 0. Ids 0 to 10 are assigned in
     * declaration order with root last, and this field must stay above the ids that read it.
     */
    private int counter = 0;

    private final int mgcpMapId = counter++;

    private final int mapNameId = counter++;

    private final int callAgentId = counter++;

    private final int callAgentIpId = counter++;

    private final int callAgentGroupId = counter++;

    private final int gatewayId = counter++;

    private final int gatewayIpId = counter++;

    private final int gatewayGroupId = counter++;

    private final int commandQueueId = counter++;

    private final int commandQueueLimitId = counter++;

    private final int rootId = counter++;

    final private int zeroArg = 0;

    final private int oneArg = zeroArg + 1;

    final private int twoArg = oneArg + 1;

    final private int threeArg = twoArg + 1;

    public MgcpMapCommand(CommandStack r)
    {
        registry = r;
        // Fetched before registerHandlers, which registers the three submode keywords on this
        // node.
        commandQueue = registry.getSubmode();
        defineKeywords();
        registerHandlers();
    }

    private void registerHandlers()
    {
        registry.register("mgcp-map", this);
        commandQueue.registerHandler("call-agent", this);
        commandQueue.registerHandler("gateway", this);
        commandQueue.registerHandler("command-queue", this);
    }

    private void defineKeywords()
    {
        resetToEmpty(rootId);
        // Nodes are added from the innermost values outward, so every call links to a node that
        // already exists. call-agent, gateway and command-queue are chained through their third
        // id.
        addNot(commandQueueLimitId, rootId, -1, zeroArg,
                " mgcp map command queue limit");
        // call-agent, gateway and command-queue store 1, 2 and 3 into int slot 1, the value
        // execute switches on.
        addLiteralRange(commandQueueId, commandQueueLimitId, -1, oneArg, threeArg,
                "command-queue", "mgcp map command queue");
        addNot(gatewayGroupId, rootId, -1, zeroArg,
                "mgcp map gate way group id");
        addChar(gatewayIpId, gatewayGroupId, -1, zeroArg,
                "mgcp gate way ip adress");
        addLiteralRange(gatewayId, gatewayIpId, commandQueueId, oneArg, twoArg, "gateway",
                "mgcp map gateway");
        addNot(callAgentGroupId, rootId, -1, zeroArg,
                "mgcp call agent group id");
        addChar(callAgentIpId, callAgentGroupId, -1, zeroArg,
                "mgcp call agent ip address");
        addLiteralRange(callAgentId, callAgentIpId, gatewayId, oneArg, oneArg,
                "call-agent", "mgcp call agent");
        addNot(mapNameId, rootId, -1, zeroArg, "mgcp map name");
        addKeyword(mgcpMapId, mapNameId, callAgentId, "mgcp-map",
                "mgcp-map main command");
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException
    {
        Firewall firewall = args.getConfig();
        InspectMapTable inspectMapTable = firewall.getInspectConfig().getInspectMapTable();
        MgcpMap mgcpMap = null;
        // Slot 1 picks the line: 0 is taken as mgcp-map itself, 1 as call-agent, 2 as gateway and
        // 3 as command-queue.
        switch (args.getInt(oneArg))
        {
            case zeroArg:

                mgcpMap = new MgcpMap(args.getString(zeroArg));
                commandQueue.setCurrentObject(mgcpMap);
                registry.enterSubmode(commandQueue);
                break;
            case oneArg:
                mgcpMap = (MgcpMap) commandQueue.getValue();
                mgcpMap.setEntryMatch(args.getString(zeroArg), args.getObject(zeroArg));
                break;

            case twoArg:
                mgcpMap = (MgcpMap) commandQueue.getValue();
                mgcpMap.setEntryDescription(args.getString(zeroArg),
                        args.getObject(zeroArg));
                break;

            case threeArg:
                mgcpMap = (MgcpMap) commandQueue.getValue();
                // The queue size text is parsed as a long; non-numeric text throws
                // NumberFormatException out of execute.
                mgcpMap.setCommandQueueSize(Long.parseLong(args.getString(zeroArg)));
                break;
        }

        // Runs after every branch, so the map is added to the table again on each submode line,
        // not only when it is created.
        inspectMapTable.addEntry(mgcpMap);

        return null;
    }

}
