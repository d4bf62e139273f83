package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.gateway.InspectMapTable;
import com.cisco.pdm.pdmdata.gateway.MgcpMap;

/**
 * "mgcp-map <name>" creates a map and enters its submode. The call-agent, gateway and
 * command-queue lines registered on that submode then modify the map held as the submode's current
 * object.
 */
public class MgcpMapCommand extends CliCommand
{
    private CommandRegistry registry;

    private CommandConfig commandQueue;

    /**
     * counter is an instance field, so ids 0 to 10 are assigned afresh for each instance, in
     * declaration order.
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

    public MgcpMapCommand(CommandRegistry r)
    {
        registry = r;
        commandQueue = registry.getSubmode();
        defineKeywords();
        registerHandlers();
    }

    private void registerHandlers()
    {
        registry.register("mgcp-map", this);
        commandQueue.register("call-agent", this);
        commandQueue.register("gateway", this);
        commandQueue.register("command-queue", this);
    }

    private void defineKeywords()
    {
        defineRoot(rootId);
        // Every value uses argument index 0. Argument 1 holds the selector: 1 call-agent, 2
        // gateway, 3 command-queue.
        addStringArgument(commandQueueLimitId, rootId, -1, zeroArg,
                " mgcp map command queue limit");
        addValueKeyword(commandQueueId, commandQueueLimitId, -1, oneArg, threeArg,
                "command-queue", "mgcp map command queue");
        addStringArgument(gatewayGroupId, rootId, -1, zeroArg,
                "mgcp map gate way group id");
        addAddressArgument(gatewayIpId, gatewayGroupId, -1, zeroArg,
                "mgcp gate way ip adress");
        addValueKeyword(gatewayId, gatewayIpId, commandQueueId, oneArg, twoArg, "gateway",
                "mgcp map gateway");
        addStringArgument(callAgentGroupId, rootId, -1, zeroArg,
                "mgcp call agent group id");
        addAddressArgument(callAgentIpId, callAgentGroupId, -1, zeroArg,
                "mgcp call agent ip address");
        addValueKeyword(callAgentId, callAgentIpId, gatewayId, oneArg, oneArg,
                "call-agent", "mgcp call agent");
        addStringArgument(mapNameId, rootId, -1, zeroArg, "mgcp map name");
        addKeyword(mgcpMapId, mapNameId, callAgentId, "mgcp-map",
                "mgcp-map main command");
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException
    {
        Firewall firewall = args.getFirewall();
        InspectMapTable inspectMapTable = firewall.getInspectConfig().getInspectMapTable();
        MgcpMap mgcpMap = null;
        // Case 0 handles the mgcp-map line itself. The submode cases cast the current object, so
        // they depend on an mgcp-map line having set it first.
        switch (args.getInt(oneArg))
        {
            case zeroArg:

                mgcpMap = new MgcpMap(args.getString(zeroArg));
                commandQueue.setCurrentObject(mgcpMap);
                registry.enterSubmode(commandQueue);
                break;
            case oneArg:
                mgcpMap = (MgcpMap) commandQueue.getCurrentObject();
                mgcpMap.setEntryMatch(args.getString(zeroArg), args.getAddress(zeroArg));
                break;

            case twoArg:
                mgcpMap = (MgcpMap) commandQueue.getCurrentObject();
                mgcpMap.setEntryDescription(args.getString(zeroArg),
                        args.getAddress(zeroArg));
                break;

            case threeArg:
                mgcpMap = (MgcpMap) commandQueue.getCurrentObject();
                // The limit is kept as a string. Non-numeric text makes Long.parseLong throw
                // NumberFormatException.
                mgcpMap.setQueueSize(Long.parseLong(args.getString(zeroArg)));
                break;
        }

        // Runs after every case, so the table receives the current map after each submode line as
        // well.
        inspectMapTable.addEntry(mgcpMap);

        return null;
    }

}
