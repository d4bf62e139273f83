/*
 * Parses "distribute-list NAME DIRECTION [PROTOCOL [PROCESS-ID]]" in an address family and adds
 * the result to the active table's distribute lists. Directions and protocols are chosen from
 * lists built from the DistributeListEntry enums. The grammar therefore stores list indices, and
 * execute maps those indices back to enum constants. Optional parts are signalled by flag slots: a
 * zero flag leaves the process id as an empty string and the protocol as null.
 */
package com.cisco.pdm.cli2.bgp2;

import com.cisco.pdm.bgp2.AddressFamilyCommand;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.bgp.DistributeListEntry;

import java.util.Arrays;
import java.util.List;

public final class DistributeListCommand extends StateMachine {
    /**
     * State ids run from 0 to 11 in declaration order, DISTRIBUTE_LIST first and ROOT last.
     */
    private static int stateCounter         = 0;
    private static final int DISTRIBUTE_LIST     = stateCounter++;
    private static final int ACCESS_LIST_NAME    = stateCounter++;
    private static final int DIRECTION           = stateCounter++;
    private static final int DIRECTION_VALUE     = stateCounter++;
    private static final int PROTOCOL            = stateCounter++;
    private static final int PROTOCOL_ARG        = stateCounter++;
    private static final int PROTOCOL_BGP        = stateCounter++;
    private static final int PROTOCOL_EIGRP      = stateCounter++;
    private static final int PROTOCOL_OSPF       = stateCounter++;
    private static final int PROCESS_ID          = stateCounter++;
    private static final int PROCESS_ID_OPTIONAL = stateCounter++;
    private static final int ROOT                = stateCounter++;

    private static final int ONE          = 1;
    private static final int TWO          = 2;
    private static final int THREE        = 3;
    private static final int FOUR         = 4;
    private static final int ZERO         = 0;
    private static final int ONE_ALT      = 1;

    /**
     * Arrays.asList over values() keeps enum declaration order, so each index stored by the
     * grammar maps back to exactly one constant. Reordering an enum changes which constant an
     * index means.
     */
    private static final List<DistributeListEntry.Direction> DIRECTIONS
            = Arrays.asList(DistributeListEntry.Direction.values());
    private static final List<DistributeListEntry.Protocol2> PROTOCOLS
            = Arrays.asList(DistributeListEntry.Protocol2.values());

    private final AddressFamilyCommand family;

    public DistributeListCommand(final AddressFamilyCommand family) {
        this.family = family;
        defineGrammar();
        family.bindHandler("distribute-list", this);
    }

    @Override
    public Object execute(final CommandArgs args) throws ConfigException {
        final String name = args.getString(0);
        // Int slot 1 holds the direction index. An index outside DIRECTIONS makes List.get throw
        // IndexOutOfBoundsException.
        final DistributeListEntry.Direction d               = DIRECTIONS.get(args.getInt(1));
        // Int slot 2 is the flag written when a process id follows. Without it p is "", not null,
        // and string slot 1 is not read.
        final String p              = ((args.getInt(2) != 0) ?
                args.getString(1) : "");
        // Int slot 4 flags that a protocol was typed, and int slot 3 holds its index. For example,
        // if OSPF were the third Protocol2 constant, slot 3 would hold 2 and PROTOCOLS.get(2)
        // would return OSPF.
        final DistributeListEntry.Protocol2 protocol = (args.getInt(4) != 0) ?
                PROTOCOLS.get(args.getInt(3)) : null;

        // The process id is passed last and may be empty. The protocol may be null when none was
        // typed.
        family.getActiveTable().getDistributeLists()
                .addPrefixListEntry(d, name, protocol, p);
        return null;
    }

    private void defineGrammar() {
        // Built from the tail back: the optional process id first, then the protocol choices, the
        // direction, the access-list name, and finally the distribute-list keyword.
        resetToEmpty(ROOT);
        addOptional(PROCESS_ID_OPTIONAL, ROOT, TWO, ONE);
        addNot     (PROCESS_ID, PROCESS_ID_OPTIONAL,
                -1, ONE, "Process ID");
        // Each addRepeat stores a protocol's position in PROTOCOLS into int slot 3 (THREE).
        // Because the values come from indexOf, they always match the PROTOCOLS.get lookup in
        // execute.
        addRepeat  (PROTOCOL_OSPF, PROCESS_ID, ROOT, THREE,
                PROTOCOLS.indexOf(DistributeListEntry.Protocol2.OSPF));
        addRepeat  (PROTOCOL_EIGRP, PROCESS_ID, PROTOCOL_OSPF, THREE,
                PROTOCOLS.indexOf(DistributeListEntry.Protocol2.EIGRP));
        addRepeat  (PROTOCOL_BGP, PROCESS_ID, PROTOCOL_EIGRP, THREE,
                PROTOCOLS.indexOf(DistributeListEntry.Protocol2.BGP));
        addOptional(PROTOCOL_ARG, PROTOCOL_BGP, FOUR, ONE);
        addListOf  (PROTOCOL, PROTOCOL_ARG, ROOT, THREE,
                PROTOCOLS, "Protocol");
        // The index of OUT is stored the same way into int slot 1 (ONE), the slot that execute
        // reads as the direction.
        addRepeat  (DIRECTION_VALUE, PROTOCOL, ROOT, ONE,
                DIRECTIONS.indexOf(DistributeListEntry.Direction.OUT));
        addListOf  (DIRECTION, DIRECTION_VALUE, -1, ONE,
                DIRECTIONS, "Direction");
        addNot     (ACCESS_LIST_NAME, DIRECTION, -1, ZERO,
                "Access-list name");
        addLiteral (DISTRIBUTE_LIST, ACCESS_LIST_NAME,
                -1, "distribute-list", "Filter networks in routing updates");
    }
}
