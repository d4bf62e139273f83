package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.routing.OspfNeighbor;
import com.cisco.pdm.pdmdata.routing.OspfProcess;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.RouterCommands;
import com.cisco.pdm.cli2.StateMachine;

/** This class supports the ospf command "neighbor".<P>
 *
 */
public class OspfNeighborCommand extends StateMachine {
    private RouterCommands routingRegistry;
    static int idCounter=0;
    /**
     * Ids run from 0 to 3, and rootId is 4, the node count.
     */
    public static final int neighborId = idCounter++;
    public static final int neighborIpId = idCounter++;
    public static final int interfaceId = idCounter++;
    public static final int areaId = idCounter++;
    public static final int rootId = idCounter;

    /**
     * The constructor for the OspfNeighborCommand. It first defines all the
     * commands that the 'neighbor' command can be followed by, and then it
     * registers itself.
     *
     * @param cmdRegistry
     *            that this command is registered on
     * @see CliCommand
     */
    public OspfNeighborCommand(RouterCommands cmdRegistry) {
        routingRegistry = cmdRegistry;
        defineNeighborCommands();
        registerNeighbor();
    }


    private void registerNeighbor() {
        routingRegistry.registerSubcommand(("neighbor"), this);
    }

    @Override
    public Object execute(CommandArgs args) {
        IpAddress ip = (IpAddress)args.getObject(0);
        // String slot 1 is filled by the node after the "interface" keyword. It is null when that
        // clause is omitted, leaving the neighbor's interface name as it was.
        String intf = args.getString(1);

        OspfProcess table = routingRegistry.getOspfProcess();
        int i = table.getProcessId();
        // Neighbors are keyed by the address text. An existing neighbor is reused, and a new one
        // takes the current process id.
        OspfNeighbor neighbor = table.findNeighbor(ip.toString());
        if (neighbor == null) {
            neighbor = new OspfNeighbor(i, ip.toString());
            table.addNeighbor(neighbor);
        }

        if (intf != null) {
            neighbor.setInterfaceName(intf);
        }
        return null;
    }

    /**
     * Defines the nodes of the neighbor command.
     *
     */
    public void defineNeighborCommands()
    {
        int tmp = rootId;
        resetToEmpty(tmp);
        addNot(areaId, tmp, -1, 1, "area id");
        // tmp is reused to hold interfaceId. The keyword's alt is rootId, so the interface clause
        // is optional.
        tmp = interfaceId;
        addLiteral(tmp, areaId, rootId, "interface", "interface keyword");
        addIpAddress(neighborIpId, tmp, -1, 0, "ip address");
        addLiteral(neighborId, neighborIpId, -1, "neighbor", "ospf neighbor for a point-to-point non-broadcast interface");
    }
}
