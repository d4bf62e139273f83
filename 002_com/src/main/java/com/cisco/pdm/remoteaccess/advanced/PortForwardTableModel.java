/*
 * Table model for port-forwarding entries: each row is a PortForwardEntry, shown as local port,
 * remote server, remote port and description.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.pdm.pdmdata.config.webvpn.PortForwardEntry;
import com.cisco.pdm.ui.widgets.table.BaseTableModel;

class PortForwardTableModel extends BaseTableModel {
    final static int COL_LOCAL_PORT = 0;
    final static int COL_REMOTE_SERVER = 1;
    final static int COL_REMOTE_PORT = 2;
    final static int COL_DESCRIPTION = 3;

    PortForwardTableModel() {
        setColumnNames(
                "Local TCP Port",
                "Remote Server",
                "Remote TCP Port",
                "Description"
        );
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Unchecked cast, so every row object must be a PortForwardEntry.
        PortForwardEntry entry = (PortForwardEntry) getRowObject(rowIndex);
        switch (columnIndex) {
            case COL_LOCAL_PORT:
                // Ports are shown through getDisplayValue, not the raw port object.
                return entry.getLocalPort().getDisplayValue();
            case COL_REMOTE_SERVER:
                return entry.getRemoteServer();
            case COL_REMOTE_PORT:
                return entry.getRemotePort().getDisplayValue();
            case COL_DESCRIPTION:
                return entry.getDescription();
            // Indexes past the four columns give an empty string.
            default:
                return "";
        }
    }
}
