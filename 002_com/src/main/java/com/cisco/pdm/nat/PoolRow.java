/*
 * Provides one grid row per pool: either a pool address entry or an identity placeholder for a
 * pool with no address. It exposes pool id, direction and address columns, and reports cell
 * classes that match the values it returns.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.nat.EntryItem;
import com.jidesoft.grid.AbstractRow;

public class PoolRow extends AbstractRow {

    public static final int COLUMN_POOL_ID = 0;
    public static final int COLUMN_DIRECTION = 1;
    public static final int COLUMN_ADDRESS = 2;

    int mappingType;

    int order;

    long poolId;

    boolean inbound;

    EntryItem poolAddress;

    /**
     * Takes the pool id from the address entry, so poolAddress must not be null here.
     */
    public PoolRow(int mappingType, int order, boolean inbound, EntryItem poolAddress) {
        this.mappingType = mappingType;
        this.order = order;
        this.poolId = poolAddress.getPoolId();
        this.inbound = inbound;
        this.poolAddress = poolAddress;
    }

    /**
     * Builds a row with no address. The direction column then falls back to "(inbound)" or
     * "(outbound)", and the address column to the identity text.
     */
    public PoolRow(int mappingType, int order, boolean inbound, long poolId) {
        this.mappingType = mappingType;
        this.order = order;
        this.poolId = poolId;
        this.inbound = inbound;
        this.poolAddress = null;
    }

    public long getPoolId() {
        return this.poolId;
    }

    public boolean isInbound() {
        return this.inbound;
    }

    public EntryItem getAddress() {
        return this.poolAddress;
    }

    @Override
    public Object getValueAt(int index) {
        if (index == COLUMN_POOL_ID) {
            return String.valueOf(this.poolId);

        } else if (index == COLUMN_DIRECTION) {
            return (this.poolAddress != null) ? this.poolAddress.getInterfaceName()
                    : (this.inbound ? "(inbound)" : "(outbound)");

        } else if (index == COLUMN_ADDRESS) {
            if (this.poolAddress != null)
                return this.poolAddress;
            else
                return "Same as original address (identity)";
        } else
            return "";
    }

    @Override
    public Class getCellClassAt(int colIndex) {
        if (colIndex == COLUMN_ADDRESS && this.poolAddress != null)
            return EntryItem.class;
        else
            return String.class;
    }

    @Override
    public String toString() {
        return "Pool ID " + this.poolId;
    }
}
