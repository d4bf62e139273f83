/*
 * Parses distribute-list lines that give an access-list name, a direction and, optionally, a
 * protocol with a process ID, then adds one distribute-list to the routing process. defineSyntax
 * wires keyword, word, enum and choice nodes that write into numbered int and string slots, and
 * execute reads those slots back. Direction and protocol travel as positions in the Direction and
 * Protocol value lists. Two flag slots tell execute whether the optional parts were given.
 */
package com.cisco.pdm.routing.commands;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.interfaceref.RoutingTypes;

import java.util.Arrays;
import java.util.List;

public final class DistributeListCommand extends CliCommand {
    private static int tokenCounter = 0;

    private static final int distributeListNode = tokenCounter++;        // Root node of this command's pattern tree
    private static final int accessListNameNode = tokenCounter++;        // Access list for given instance
    private static final int directionNode = tokenCounter++;             // Choice of DIRECTION
    private static final int directionKeywordNode = tokenCounter++;
    private static final int protocolNode = tokenCounter++;              // Choice of PROTOCOL
    private static final int bgpNode = tokenCounter++;
    private static final int bgpKeywordNode = tokenCounter++;
    private static final int eigrpNode = tokenCounter++;
    private static final int ospfNode = tokenCounter++;
    private static final int processIdNode = tokenCounter++;             // BGP, EIGRP or OSPF process ID
    private static final int processNode = tokenCounter++;

    private static final int rootNode = tokenCounter++;                  // Node "beyond the leaf" of the tree

    // Argument slots filled in by the pattern tree
    private static final int DIRECTION_ARG = 1;
    private static final int PROCESS_FLAG_ARG = 2;
    private static final int PROTOCOL_ARG = 3;
    private static final int PROTOCOL_FLAG_ARG = 4;

    private static final int ACCESS_LIST_ARG = 0;

    private static final int PROCESS_ID_ARG = 1;

    /**
     * The syntax and execute both index these lists. A position stored through indexOf therefore
     * maps back to the same constant through get, even if the enum order changes.
     */
    private static final List<RoutingTypes.Direction> directionValues
            = Arrays.asList(RoutingTypes.Direction.values());

    private static final List<RoutingTypes.Protocol> protocolValues
            = Arrays.asList(RoutingTypes.Protocol.values());

    private final RouterContext context;

    public DistributeListCommand(RouterContext context) {
        this.context = context;

        defineSyntax();
        context.registerCommand("distribute-list", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        String accessListName = args.getString(ACCESS_LIST_ARG);
        // A slot value outside the list range makes List.get throw IndexOutOfBoundsException.
        RoutingTypes.Direction direction = directionValues.get(args.getInt(DIRECTION_ARG));

        String processId = "";
        // A flag of 0 means no process ID was parsed, so the empty string is passed on.
        if (args.getInt(PROCESS_FLAG_ARG) != 0) {
            processId = args.getString(PROCESS_ID_ARG);
        }

        RoutingTypes.Protocol protocol = null;
        // Without the protocol flag, the protocol passed on is null.
        if (args.getInt(PROTOCOL_FLAG_ARG) != 0) {
            protocol = protocolValues.get(args.getInt(PROTOCOL_ARG));
        }

        context.process().distributeLists().addDistributeList(direction, accessListName, protocol, processId);

        return null;
    }

    private void defineSyntax() {
        createRootNode(rootNode);

        // processNode is the only writer of PROCESS_FLAG_ARG, setting it to 1. It follows the
        // process ID word alone, so the flag is set only on paths through that word.
        addIntegerNode(processNode, rootNode, PROCESS_FLAG_ARG, 1);
        addWordNode(processIdNode, processNode, -1, PROCESS_ID_ARG, "Process ID");

        // The ospf, eigrp and bgp choices are alternatives of one another. Each writes its
        // constant's position in protocolValues into PROTOCOL_ARG before the process ID word.
        addChoiceNode(ospfNode, processIdNode, rootNode, PROTOCOL_ARG,
                protocolValues.indexOf(RoutingTypes.Protocol.OSPF));

        addChoiceNode(eigrpNode, processIdNode, ospfNode, PROTOCOL_ARG,
                protocolValues.indexOf(RoutingTypes.Protocol.EIGRP));

        addChoiceNode(bgpKeywordNode, processIdNode, eigrpNode, PROTOCOL_ARG,
                protocolValues.indexOf(RoutingTypes.Protocol.BGP));
        // bgpNode is the only writer of PROTOCOL_FLAG_ARG, setting it to 1. Execute reads
        // PROTOCOL_ARG only when the path passes through this node.
        addIntegerNode(bgpNode, bgpKeywordNode, PROTOCOL_FLAG_ARG, 1);

        addEnumNode(protocolNode, bgpNode, rootNode, PROTOCOL_ARG, protocolValues, "Protocol");

        addChoiceNode(directionKeywordNode, protocolNode, rootNode, DIRECTION_ARG,
                directionValues.indexOf(RoutingTypes.Direction.OUT));

        addEnumNode(directionNode, directionKeywordNode, -1, DIRECTION_ARG, directionValues, "Direction");

        addWordNode(accessListNameNode, directionNode, -1, ACCESS_LIST_ARG, "Access-list name");

        addKeyword(distributeListNode, accessListNameNode, -1, "distribute-list",
                "Filter networks in routing updates");
    }
}
