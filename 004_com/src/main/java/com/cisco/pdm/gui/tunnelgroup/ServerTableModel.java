/*
 * Table model for NetBIOS name servers that shows each NbnsServer row's address, master browser
 * flag, timeout and retry count. Only the master browser column is given a Boolean class, so it
 * renders as a checkbox.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.pdmdata.tunnelgroup.NbnsServer;

/**
 * Table model for the list of NetBIOS name servers shown
 * in the edit NBNS server group dialog.
 */
class ServerTableModel extends com.cisco.pdm.gui.m.table.ListTableModel {
    static final int COL_ADDRESS        = 0;
    static final int COL_MASTER_BROWSER = 1;
    static final int COL_TIMEOUT        = 2;
    static final int COL_RETRIES        = 3;

    ServerTableModel() {
        setColumnNames(new String[] {
            "IP Address",
            "Master Browser",
            "Timeout (seconds)",
            "Retries"
        });

        // Only this column's class is set; the rest keep the base model's defaults.
        setColumnClass( COL_MASTER_BROWSER, booleanType );
    }

    public Object getValueAt(int row, int column) {
        NbnsServer server = (NbnsServer) getRow( row );

        switch (column) {
            case COL_ADDRESS:
                return server.getServer();

            case COL_MASTER_BROWSER:
                // Boxed as a Boolean to match the column class set in the constructor.
                return server.isMaster() ? Boolean.TRUE : Boolean.FALSE;

            case COL_TIMEOUT:
                // The timeout and retry counts are boxed as Integer objects for the table.
                return new Integer(
                    server.getTimeout());

            case COL_RETRIES:
                return new Integer(
                    server.getRetry());
        }

        // An empty string is returned for any column index outside the four defined.
        return "";
    }
}
