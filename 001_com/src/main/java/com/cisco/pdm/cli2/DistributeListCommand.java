/*
 * Parses 'distribute-list' lines under an EIGRP router and turns each one into a route filter on
 * that process. The constructor builds the tree and registers it as a tertiary listener. Parsing
 * leaves the list name in string slot 0 and an optional interface name in string slot 1. It also
 * stores the direction in int slot 1, the route source kind in int slot 2 and a process or AS
 * number in int slot 3. execute turns these into direction and description strings and passes
 * them, with the process id, to the filter manager.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.eigrp.RouteFilterManager;

public class DistributeListCommand extends StateMachine {
    private RouterCommands registry;
    /**
     * Ids follow declaration order from 0. rootId, one past bgpPidId, is both the end of the tree
     * and the target of nodes that finish a line.
     */
    static int idCounter = 0;
    private static final int distributeListId = idCounter++;
    private static final int distributeListNameId = idCounter++;
    private static final int inDirectionId = idCounter++;
    private static final int outDirectionId = idCounter++;
    private static final int inInterfaceId = idCounter++;
    private static final int inNameId = idCounter++;
    private static final int outInterfaceId = idCounter++;
    private static final int outNameArgId = idCounter++;
    private static final int connectedId = idCounter++;

    private static final int eigrpId = idCounter++;
    private static final int eigrpAsId = idCounter++;
    private static final int ospfId = idCounter++;
    private static final int ospfPidId = idCounter++;
    private static final int ripId = idCounter++;
    private static final int staticId = idCounter++;

    private static final int bgpId = idCounter++;
    private static final int bgpPidId = idCounter++;
    private static final int rootId = idCounter;

    /**
     * These values match what the in, out and source keywords store. execute also uses
     * argInDirection and argOutDirection as the slot indexes 1 and 2.
     */
    private static final int argInDirection = 1;
    private static final int argOutDirection = 2;
    private static final int argKindOne = 1;
    private static final int argKindTwo = 2;
    private static final int argKindThree = 3;
    private static final int argKindFour = 4;
    private static final int argKindFive = 5;
    private static final int argKindSix = 6;
    private static final int argKindSeven = 7;

    public DistributeListCommand(RouterCommands registry) {
        this.registry = registry;
        defineDistributeListCommands();
        registerDistributeList();
    }

    private void registerDistributeList() {
        registry.addTertiaryListener("distribute-list", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        // The filter is attached to the registry's current primary process, and that process's id
        // becomes the AS number passed to createRouteFilter.
        EigrpProcess process = registry.getPrimaryObject();
        int asId = process.getProcessId();
        RouteFilterManager manager = process.getPassiveSet();

        int directionKind = args.getInt(argInDirection);
        String name = args.getString(0);
        String direction = "", description = "";
        String interfaceName = args.getString(1);
        int kind = args.getInt(argOutDirection);
        // Only the eigrp, ospf and bgp number nodes fill slot 3. It is read for every line but
        // used only in those three descriptions.
        int pid = args.getInt(3);
        // Example: 'distribute-list L out ospf 5' leaves 2 in slot 1, 4 in slot 2 and 5 in slot 3.
        // This gives direction 'out' and description 'ospf 5'.
        switch (directionKind) {
            case argInDirection: // in
                direction = "in";
                // Under 'in', only the interface kind produces a description; any other kind
                // leaves it empty.
                switch (kind) {
                    case argKindTwo: // interface
                        description = "interface";
                        break;

                    default:
                        break;
                }
                break;

            case argOutDirection: // out
                direction = "out";
                switch (kind) {
                    case argKindOne: // connected
                        description = "connected";
                        break;

                    case argKindTwo: // interface
                        description = "interface";
                        break;

                    case argKindThree: // eigrp
                        description = "eigrp" + " " + pid;
                        break;

                    case argKindFour: // ospf
                        description = "ospf" + " " + pid;
                        break;

                    case argKindFive: // rip
                        description = "rip";
                        break;

                    case argKindSix: // static;
                        description = "static";
                        break;

                    case argKindSeven: // bgp
                        description = "bgp" + " " + pid;
                        break;

                    default:
                        break;
                }
                break;
        }

        // This call is reached for every direction value. A direction other than 1 or 2 passes
        // empty direction and description strings.
        manager.createRouteFilter(asId, interfaceName, direction, name, description);
        return null;
    }

    /**
     * Defines the command tree for the distribute-list command. Hint: Trick is to think
     * of it appearing from the root outward
     * 
     */
    public void defineDistributeListCommands() {
        resetToEmpty(rootId);

        //		Arg index 0: distribute list name
        //		Arg index 1: direction (1 for 'in', 2 for 'out') and interface name
        //		Arg index 2: route source kind
        //		Arg index 3: process id or AS number

        addRange(bgpPidId, rootId, rootId, 3, 1, Integer.MAX_VALUE, "pid");
        // The bgp number node lists rootId as its alternative, so the line may end right after
        // 'bgp'.
        addLiteralRange(bgpId, bgpPidId, -1, 2, argKindSeven, "bgp", "bgp keyword");
        addLiteralRange(staticId, rootId, bgpId, 2, argKindSix, "static", "static keyword");
        addLiteralRange(ripId, rootId, staticId, 2, argKindFive, "rip", "rip keyword");

        // The ospf and eigrp numbers have no alternative, so a value from 1 to Integer.MAX_VALUE
        // must follow those keywords.
        addRange(ospfPidId, rootId, -1, 3, 1, Integer.MAX_VALUE, "pid");
        addLiteralRange(ospfId, ospfPidId, ripId, 2, argKindFour, "ospf", "ospf keyword");

        addRange(eigrpAsId, rootId, -1, 3, 1, Integer.MAX_VALUE, "as");
        addLiteralRange(eigrpId, eigrpAsId, ospfId, 2, argKindThree, "eigrp", "eigrp keyword");
        addLiteralRange(connectedId, rootId, eigrpId, 2, argKindOne, "connected",
            "connected keyword");

        // Under 'out', 'interface NAME' is the first choice, and the route source keywords are
        // chained after it as alternatives.
        addNot(outNameArgId, rootId, -1, 1, "name");
        addLiteralRange(outInterfaceId, outNameArgId, connectedId, 2, argKindTwo, "interface",
            "interface keyword");
        addLiteralRange(outDirectionId, outInterfaceId, -1, 1, argOutDirection, "out", "out keyword");
        // Under 'in', 'interface' lists rootId as its alternative, so 'distribute-list L in' is
        // accepted with only direction 1 set.
        addNot(inNameId, rootId, -1, 1, "name");
        addLiteralRange(inInterfaceId, inNameId, rootId, 2, argKindTwo, "interface",
            "interface keyword");
        addLiteralRange(inDirectionId, inInterfaceId, outDirectionId, 1, 1, "in", "in keyword");
        // The list name fills string slot 0, and then 'in' or 'out' must follow.
        addNot(distributeListNameId, inDirectionId, -1, 0, "name");
        addLiteral(distributeListId, distributeListNameId, -1, "distribute-list",
            "distribute-list keyword");

    }

}
