/*
 * Handles "neighbor <ip> interface <name>" inside a router session by adding that neighbor to the
 * current routing process's neighbor table under its process id.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.routing.NeighborTable;
import com.cisco.pdm.pdmdata.routing.RoutingProcess;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.RouterCommands;
import com.cisco.pdm.cli2.StateMachine;

public class NeighborCommand
        extends StateMachine {
    private RouterCommands session;

    // nodes

    static int nextNode = 0;

    private final static int neighborNode = nextNode++;
    private final static int ipAddressNode = nextNode++;
    private final static int interfaceNode = nextNode++;
    private final static int interfaceNameNode = nextNode++;
    private final static int rootNode = nextNode;

    public NeighborCommand(RouterCommands session) {
        this.session = session;
        buildGrammar();
        registerKeyword();
    }

    private void registerKeyword() {
        session.register("neighbor", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        RoutingProcess rp = session.getRoutingProcess();
        int pId = rp.getProcessId();
        NeighborTable nt = rp.getNeighborTable();
        // The address and the interface name are both read from slot 0, through the object and
        // string getters; toString on the address assumes one was parsed.
        IpAddress ipAddr = args.getObject(0);
        String ifName = args.getString(0);
        nt.addNeighbor(pId, ipAddr.toString(), ifName);

        return null;
    }

    public void buildGrammar() {
        resetToEmpty(rootNode);
        // The ip and name nodes both store into slot 0.
        addNot(interfaceNameNode, rootNode, -1, 0, "name");
        addKeyword(interfaceNode, interfaceNameNode, -1, "interface", "interface keyword");
        addChar(ipAddressNode, interfaceNode, -1, 0, "ip address");
        addKeyword(neighborNode, ipAddressNode, -1, "neighbor", "neighbor");
    }
}
