/*
 * Table model that shows one ArpEntry per row in four columns: interface, IP address, MAC address
 * and a Yes/No proxy ARP flag.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.ArpEntry;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class ProxyArpTableModel extends BoundTableModel {

    static final int COL_INTERFACE = 0;
    static final int COL_IP_ADDRESS = 1;
    static final int COL_MAC_ADDRESS = 2;
    static final int COL_PROXY_ARP = 3;

    ProxyArpTableModel() {
        super();
        setColumnNames("Interface", "IP Address",
                "MAC Address", "Proxy ARP");
        setColumnClasses(
                TEXT_COLUMN, TEXT_COLUMN, TEXT_COLUMN, FLAG_COLUMN);
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Every row must be an ArpEntry, or this cast throws ClassCastException.
        ArpEntry arpEntry = (ArpEntry) getRowAt(row);

        switch (col) {
        case COL_INTERFACE:
            return arpEntry.getAddress();
        case COL_IP_ADDRESS:
            return arpEntry.getInterfaceName();
        case COL_MAC_ADDRESS:
            return arpEntry.getMacAddress();
        case COL_PROXY_ARP:
            // The flag column's text comes from isAlias: true gives "Yes" and false gives "No".
            return arpEntry.isAlias() ? "Yes" : "No";
        default:
            // Any column index past 3 yields an empty string.
            return "";
        }
    }
}
