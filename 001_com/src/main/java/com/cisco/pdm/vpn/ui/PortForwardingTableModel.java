/*
 * Table model that shows one PortForwardConfig per row: local port, remote host, remote port and
 * description.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.PortForwardConfig;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class PortForwardingTableModel extends BoundTableModel {
    
    static final int localPortColumn = 0;
    static final int remoteServerColumn = 1;
    static final int remotePortColumn = 2;
    static final int descriptionColumn = 3;
    
    PortForwardingTableModel() {
        super();

        String[] columnNames = {
            "Local TCP Port",
            "Remote Server",
            "Remote TCP Port",
            "Description"
        };
        setColumnNames(columnNames);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        PortForwardConfig config = (PortForwardConfig) getRowAt(rowIndex);
        switch(columnIndex) {
            case localPortColumn:
                // Both port columns show the value unwrapped with getValue; host and description
                // are returned as stored.
                return config.getLocalPort().getValue();
            case remoteServerColumn:
                return config.getRemoteHost();
            case remotePortColumn:
                return config.getRemotePort().getValue();	
            case descriptionColumn:
                return config.getDescription();
        }
        // A column index outside 0 to 3 shows an empty string.
        return "";
    }

}
