/*
 * Handles "size <0-100000>" under a resource command, writing the size as text into the session's
 * resource partition and marking the partition active.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.ResourceCommand;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.config.ResourcePartition;

public class PartitionSizeCommand
        extends StateMachine {
    ResourceCommand session;

    /**
     * Used when the stored size is 0.
     */
    private static final int DEFAULT_SIZE = 24985;
    public static final int NO_ARG = 0;
    public static final int ARG_SIZE = 1;
    public static final int ARG_UNUSED = 2;

    public PartitionSizeCommand(ResourceCommand session) {
        this.session = session;
        buildGrammar();
        registerKeyword();
    }

    private void registerKeyword() {
        session.addResource("size", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        int size = args.getInt(ARG_SIZE);
        ResourcePartition rp = session.getResourceRoot();

        // Slot 1 holds 0 when no size was parsed, and an explicit "size 0" is treated the same
        // way; both become 24985.
        if (NO_ARG == size) {
            size = DEFAULT_SIZE;
        }

        rp.setSize(Integer.toString(size));
        rp.setActive(true);

        return null;
    }

    public void buildGrammar() {
        // The constants double as node ids, with node 2 as the end node and node 1 also serving as
        // the slot for the size.
        resetToEmpty(ARG_UNUSED);
        addRange(ARG_SIZE, ARG_UNUSED, -1, ARG_SIZE, 0, 100000, "Resource Partition Size");
        addKeyword(NO_ARG, ARG_SIZE, -1, "size", "size keyword");
    }
}
