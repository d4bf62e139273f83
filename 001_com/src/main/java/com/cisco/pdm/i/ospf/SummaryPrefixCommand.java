/*
 * Handles "summary-prefix <prefix> [not-advertise | tag <value>]" for the OSPFv3 process. The
 * prefix and its mask are read from object slots 0 and 1, wrapped in a NetworkObject and looked up
 * with findRedistribution. The returned SummaryRoute is then marked as not advertised or given a
 * tag.
 */
package com.cisco.pdm.i.ospf;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.ospf2.SummaryRoute;

public final class SummaryPrefixCommand extends StateMachine {

    private static int nodeCounter = 0;

    private static final int summaryPrefixNodeId = nodeCounter++;
    private static final int prefixNodeId = nodeCounter++;
    private static final int notAdvertiseNodeId = nodeCounter++;
    private static final int tagNodeId = nodeCounter++;
    private static final int tagValueNodeId = nodeCounter++;
    private static final int rootNodeId = nodeCounter++;

    private static final int typeOne = 1;
    private static final int typeTwo = 2;
    private static final int typeZero = 0;

    private static final int kindOne = 1;
    private static final int kindZero = 0;

    private final OspfConfigHandler2 manager;

    public SummaryPrefixCommand(OspfConfigHandler2 manager) {
        this.manager = manager;
        registerNodes();
        this.manager.registerHandler("summary-prefix", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        // The object in slot 1 is cast to NetworkMask, so the prefix node must store a mask there;
        // any other type fails with ClassCastException.
        SummaryRoute s = manager.getProcess().findRedistribution(new NetworkObject(args.getObject(0), (NetworkMask)args.getObject(1)));

        // not-advertise is checked first, so when it is set the tag branch is skipped. For
        // "summary-prefix <prefix> tag 5", slot 2 is set and the tag becomes 5. A line with
        // neither keyword only performs the lookup.
        if ( args.getInt(typeOne) != 0) {
            s.setAdvertised(false);
        } else if ( args.getInt(2) != 0) {
            s.setTag(args.getLong(0));
        }

        return null;
    }

    private void registerNodes() {
        resetToEmpty(rootNodeId);

        // Tag range is 0 to 4294967295; execute reads it with getLong(0).
        addLongRange(tagValueNodeId,
                rootNodeId,
                -1,
                typeZero,
                0L,
                4294967295L,
                "32-bit tag value");

        addLiteralRange(tagNodeId,
                tagValueNodeId,
                rootNodeId,
                typeTwo,
                typeOne,
                "tag", "Set tag");

        addLiteralRange(notAdvertiseNodeId,
                rootNodeId,
                tagNodeId, typeOne,
                typeOne,
                "not-advertise",
                "Do not advertise when translating OSPF type-7 LSA");

        // The prefix node is given slots typeZero and typeOne, which execute reads as the address
        // and mask objects.
        addOptionalSpace(prefixNodeId, notAdvertiseNodeId, -1, typeZero, typeOne, "IPv6 prefix x:x::y/z");

        addLiteral(summaryPrefixNodeId, prefixNodeId, -1, "summary-prefix", "");
    }

}
