/*
 * Adapts one PerSessionXlate entry to a grid row. The column constants choose which part of the
 * entry's owned TrafficRule each column shows, or its permit flag. getCellClassAt reports the
 * matching cell class for each column so renderers can format it.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PerSessionXlate;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.jidesoft.grid.AbstractRow;

public class AddressRow extends AbstractRow {
    public static final int ROW_NUMBER = 0;
    public static final int NAME_COLUMN = 1;
    public static final int PORT_COLUMN = 2;
    public static final int PROTOCOL_COLUMN = 3;
    public static final int RANGE_COLUMN = 4;
    public static final int STATUS_COLUMN = 5;

    PerSessionXlate entry;
    /**
     * Shown as text in the ROW_NUMBER column; this class does not assign it.
     */
    int rowIndex;

    public AddressRow(PerSessionXlate entry) {
        this.entry = entry;
    }

    public AddressRow copy() {
        // The copy wraps the result of entry.duplicate() rather than the same entry.
        return new AddressRow((PerSessionXlate) entry.duplicate());
    }

    public int getType() {
        return entry.getFlags();
    }

    @Override
    public Class getCellClassAt(int col) {
        if (col == NAME_COLUMN || col == PROTOCOL_COLUMN)
            return AbstractNetworkObject.class;
        if (col == PORT_COLUMN || col == RANGE_COLUMN)
            return NetworkService.class;
        if (col == STATUS_COLUMN)
            return RuleType.class;
        return String.class;
    }

    @Override
    public Object getValueAt(int col) {
        if (col == ROW_NUMBER)
            return String.valueOf(rowIndex);
        // These columns cast getOwnedObject() to TrafficRule, so an entry that owns any other type
        // fails with ClassCastException.
        if (col == NAME_COLUMN)
            return ((TrafficRule) entry.getOwnedObject()).getSource();
        if (col == PROTOCOL_COLUMN)
            return ((TrafficRule) entry.getOwnedObject()).getDestination();
        if (col == PORT_COLUMN)
            return ((TrafficRule) entry.getOwnedObject()).getSourcePort();
        if (col == RANGE_COLUMN)
            return ((TrafficRule) entry.getOwnedObject()).getDestinationPort();
        if (col == STATUS_COLUMN) {
            // The status column maps the permit flag to the per-session permit or deny rule type.
            if (entry.getPermit())
                return RuleType.PER_SESSION_PERMIT;
            else
                return RuleType.PER_SESSION_DENY;
        }
        return "";
    }
}
