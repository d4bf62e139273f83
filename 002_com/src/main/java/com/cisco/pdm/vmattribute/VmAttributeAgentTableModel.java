/*
 * Read-only table model that maps each SourceGroup row to six columns: name, a fixed type, host,
 * user, and the two retry values. The column constants index COLUMN_NAMES and must stay in the
 * same order.
 */
package com.cisco.pdm.vmattribute;

import com.cisco.pdm.pdmdata.SourceGroup;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class VmAttributeAgentTableModel
        extends BoundTableModel {
    public static final int COL_AGENT_NAME = 0;
    public static final int COL_AGENT_TYPE = 1;
    public static final int COL_IP_ADDRESS = 2;
    public static final int COL_USER = 3;
    public static final int COL_RETRY_INTERVAL = 4;
    public static final int COL_RETRY_COUNT = 5;

    private static final String[] COLUMN_NAMES = new String[] {
            "Agent Name", "Agent Type", "IP Address", "User", "Retry Interval", "Retry Count"
    };

    VmAttributeAgentTableModel() {
        setColumnNames(COLUMN_NAMES);
    }

    @Override
    public Object getValueAt(int rawRow, int col) {
        // Every row object must be a SourceGroup, or this cast fails.
        final SourceGroup analyzer = (SourceGroup) getRowObject(rawRow);

        switch (col) {
            case COL_AGENT_NAME:
                return analyzer.getGroupName();

            case COL_AGENT_TYPE:
                // Every row shows the same fixed type text.
                return "esxi";

            case COL_IP_ADDRESS:
                return analyzer.getHost();
            case COL_USER:
                return analyzer.getUser();
            case COL_RETRY_INTERVAL:
                // A stored 0 means keepalive is unset (the editor commits 0 for an empty
                // interval), so it shows as blank. Any other value is returned as a boxed Integer.
                return analyzer.getRetryTimer() == 0 ? "" : analyzer.getRetryTimer();
            case COL_RETRY_COUNT:
                return analyzer.getRetryCount() == 0 ? "" : analyzer.getRetryCount();
            default:
                // A column outside 0-5 shows as an empty string.
                return "";
        }
    }
}
