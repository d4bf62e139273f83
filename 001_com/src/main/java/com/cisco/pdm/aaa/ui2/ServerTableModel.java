/*
 * Table model that shows AaaServerHost rows in three columns: host name or address, interface and
 * timeout.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.config.widgets.table.TableStoreModel;

class ServerTableModel extends TableStoreModel {
    private static final int COL_NAME = 0;
    private static final int COL_INTERFACE = 1;
    private static final int COL_TIMEOUT = 2;

    ServerTableModel() {
        setColumnClasses(TEXT_TYPE, TEXT_TYPE, NUMBER_TYPE);
        setColumnNames("Server Name or IP Address", "Interface", "Timeout");
    }

    /**
     * Each row must be an AaaServerHost, or the cast fails. A null interface shows as empty text,
     * and the timeout is returned as a string, such as "10".
     */
    @Override
    public Object getValueAt(int row, int column) {
        AaaServerHost host = (AaaServerHost)getRows().get(row);
        switch (column) {
        case COL_NAME: return host.getHost();
        case COL_INTERFACE: return host.getInterfaceName() != null ?
                                   host.getInterfaceName() : "";
        case COL_TIMEOUT: return "" + host.getTimeout();
        default: return "";
        }
    }
}
