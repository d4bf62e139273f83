/*
 * Supplies the cells of a five-column table of DNS server groups: each row object is cast to
 * DnsServerGroup, and getValueAt picks the field for the requested column.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.pdmdata.config.DnsServerGroup;

/**
 *  Table model for DNS server groups.
 */
class DnsServerTableModel
        extends DataTableModel {
    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_SERVERS = 1;
    private static final int COLUMN_TIMEOUT = 2;
    private static final int COLUMN_RETRIES = 3;
    private static final int COLUMN_DOMAIN = 4;

    DnsServerTableModel() {
        super();
        setColumnNames(new String[]{"Name", "Servers", "Timeout", "Retries", "Domain Name"});
        // The servers column is marked multi-line so that the line breaks added in getValueAt show
        // as separate lines.
        setColumnClass(COLUMN_SERVERS, multiLineTextType);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Every row must be a DnsServerGroup, or this cast throws ClassCastException.
        DnsServerGroup group = (DnsServerGroup) getRow(rowIndex);
        switch (columnIndex) {
            case COLUMN_NAME:
                return group.getGroupName();
            case COLUMN_SERVERS:
                // Each space in the servers' text becomes a line break.
                return group.getServers().toString().replace(' ', '\n');
            case COLUMN_TIMEOUT:
                return new Integer(group.getTimeout());
            case COLUMN_RETRIES:
                return new Integer(group.getRetries());
            case COLUMN_DOMAIN:
                // A group with no domain name shows an empty cell instead of null.
                return group.getDomainName() == null ? "" : group.getDomainName();
            default:
                return "";
        }
    }
}
