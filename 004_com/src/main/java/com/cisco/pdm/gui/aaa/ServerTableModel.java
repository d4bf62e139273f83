/*
 * Table model that shows a list of AaaServerHost rows as three columns: host address, interface
 * name and timeout. The declared column classes match the values getValueAt returns.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.pdm.gui.m.table.ListTableModel;
import com.cisco.pdm.pdmdata.auth.AaaServerHost;

class ServerTableModel extends ListTableModel {
    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_INTERFACE = 1;
    private static final int COLUMN_TIMEOUT = 2;


    ServerTableModel() {
        setColumnClasses(new Class[]{stringType, stringType, integerType});
        setColumnNames(new String[]{"Server Name or IP Address", "Interface", "Timeout"});
    }


    public Object getValueAt(int row, int column) {
        // Every row must be an AaaServerHost, or this cast fails.
        AaaServerHost code = (AaaServerHost) getRows().get(row);

        switch (column) {
        case COLUMN_NAME:
            return code.getHostAddress();
        case COLUMN_INTERFACE:
            // A null interface name is shown as an empty cell.
            return code.getInterfaceName() != null ? code.getInterfaceName() : "";
        case COLUMN_TIMEOUT:
            // Boxed as an Integer to match the integerType column class.
            return new Integer(code.getTimeout());
        default:
            return "";
        }
    }
}
