/*
 * Table model that shows each MountConfig row as four text columns: name, connection type name,
 * server, and an enabled flag shown as text.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.config.MountConfig;

public class MountPointTableModel extends BoundTableModel {

    static final int COL_MOUNT_POINT = 0;

    static final int COL_CONNECTION_TYPE = 1;

    static final int COL_SERVER = 2;

    static final int COL_ENABLED = 3;

    MountPointTableModel() {
        super();
        setColumnNames("Mount-Point Name", "Connection Type", "Server Name/IP Address", "Enabled");
        setColumnClasses(textColumnClass, textColumnClass, textColumnClass, textColumnClass);
    }

    @Override
    public Object getValueAt(int row, int col) {
        MountConfig mount = (MountConfig) getRowAt(row);

        switch (col) {
        case COL_MOUNT_POINT:
            return mount.getName();
        case COL_CONNECTION_TYPE:
            return mount.getTypeName();
        case COL_ENABLED:
            // The enabled flag is returned as the literal strings "Yes" or "NO".
            return mount.isEnabled() ? "Yes" : "NO";
        case COL_SERVER:
            return mount.getServer();
        }
        // An unknown column index returns an empty string rather than null.
        return "";
    }

}
