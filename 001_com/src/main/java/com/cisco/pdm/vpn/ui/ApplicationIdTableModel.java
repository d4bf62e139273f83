/*
 * Table model that shows one SmartTunnelList per row in four columns: application name, executable
 * path, operating system name and hash.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.SmartTunnelList;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class ApplicationIdTableModel extends BoundTableModel {
    
    static final int appIdColumn = 0;
    static final int processNameColumn = 1;
    static final int osColumn = 2;
    static final int hashColumn = 3;

    ApplicationIdTableModel() {
        super();

        String[] columnNames = {
            "Application ID",
            "Process Name",
            "OS",
	    "Hash",
        };
        setColumnNames(columnNames);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        SmartTunnelList list = (SmartTunnelList) getRowAt(rowIndex);
        switch (columnIndex) {
        case appIdColumn:
            return list.getApplicationName();
        case processNameColumn:
            return list.getExecutablePath();
        case osColumn:
            // Shows the display name that SmartTunnelEntryEditor.OS_NAMES maps to the row's
            // platform value, not the raw value.
            return SmartTunnelEntryEditor.OS_NAMES.get(list.getPlatform());

       	case hashColumn:
	    return list.getHash();
        } 
        // A column index outside 0 to 3 shows an empty string.
        return "";
    }
}
