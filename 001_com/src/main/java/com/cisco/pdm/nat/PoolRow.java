/*
 * Represents one translation pool as a table row: its ID, a direction or group name, and an
 * address group. A second constructor builds a row with no address group. Cell values and cell
 * classes are chosen per column, and the address column switches between the group object and a
 * fixed identity text.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup;
import com.jidesoft.grid.AbstractRow;

public class PoolRow extends AbstractRow {
    public static final int COLUMN_POOL_ID = 0;
    public static final int COLUMN_DIRECTION = 1;
    public static final int COLUMN_ADDRESS = 2;

    int ruleIndex;
    int interfaceIndex;
    long poolId;
    boolean inbound;
    NetworkObjectGroup address;

    public PoolRow(int ruleIndex, int interfaceIndex,
            boolean inbound, NetworkObjectGroup address) {
        this.ruleIndex = ruleIndex;
        this.interfaceIndex = interfaceIndex;
        // The pool ID comes from the group's priority, so this constructor needs a non-null
        // address.
        this.poolId = address.getPriority();
        this.inbound = inbound;
        this.address = address;
    }

    /**
     * Row without an address; it is shown as "Same as original address (identity)".
     */
    public PoolRow(int ruleIndex, int interfaceIndex, boolean inbound, long poolId) {
        this.ruleIndex = ruleIndex;
        this.interfaceIndex = interfaceIndex;
        this.poolId = poolId;
        this.inbound = inbound;
        this.address = null;
    }

    public long getPoolId() {
        return poolId;
    }

    public boolean isInbound() {
        return inbound;
    }

    public NetworkObjectGroup getAddress() {
        return address;
    }

    @Override
    public Object getValueAt(int column) {
        if (column == COLUMN_POOL_ID) {
            return String.valueOf(poolId);
        } else if (column == COLUMN_DIRECTION) {
            // With an address, this column shows the group name; the inbound flag only appears
            // here, as text, when there is no address.
            return address != null ? address.getGroupName()
                    : inbound ? "(inbound)" : "(outbound)";
        } else if (column == COLUMN_ADDRESS) {
            if (address != null) {
                return address;
            } else {
                return "Same as original address (identity)";
            }
        }
        // Any column other than 0, 1 or 2 yields an empty string.
        return "";
    }

    @Override
    public Class getCellClassAt(int column) {
        // Only an address cell that holds a group reports NetworkObjectGroup; every other cell,
        // including the identity text, reports String.
        if (column == COLUMN_ADDRESS && address != null) {
            return NetworkObjectGroup.class;
        }
        return String.class;
    }

    @Override
    public String toString() {
        return "Pool ID " + poolId;
    }
}
