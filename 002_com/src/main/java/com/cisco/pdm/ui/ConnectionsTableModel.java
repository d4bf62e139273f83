/*
 * Table model that shows the entries of an InterfaceStore in five columns and writes each row edit
 * back into that store. setData keeps the store and copies its entries into the inherited items
 * list. The insert, replace, remove and clear overrides then change both the store and the list,
 * so setData must run before any edit. getValueAt maps each column index to one field of the row's
 * entry.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.settings.InterfaceEntry;
import com.cisco.pdm.pdmdata.settings.InterfaceStore;

class ConnectionsTableModel extends EntryTableModel {
    /**
     * Store that receives the edits; it stays null until setData is called, and each of the four
     * edit overrides uses it.
     */
    private InterfaceStore source;

    public static final int INTERFACE_COLUMN = 0;
    public static final int IP_COLUMN = 1;
    public static final int TIMEOUT_COLUMN = 2;
    public static final int PROTOCOL_COLUMN = 3;
    public static final int CONNECTIONS_COLUMN = 4;

    ConnectionsTableModel() {
        super.setColumnNames("Interface", "IP Address", //$NON-NLS-1$ //$NON-NLS-2$
                        "Timeout", "Protocol", "TCP Connections"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        // Only these two columns get a special type; the other three keep the default column type
        // of EntryTableModel.
        setColumnType(PROTOCOL_COLUMN, PROTOCOL_TYPE);
        setColumnType(IP_COLUMN, IP_ADDRESS_TYPE);

    }

    void setData(InterfaceStore pdmDev) {
        this.source = pdmDev;

        // The rows are a snapshot of the store at this moment, so later changes made directly on
        // the store are not shown until setData runs again.
        InterfaceEntry[] conns = pdmDev.getEntries();
        items.clear();
        for (int cc = 0; cc < conns.length; cc++) {
            items.add(conns[cc]);
        }

        fireTableDataChanged();
    }

    @Override
    public void insertItem(int row, Object object) {
        // The same row index is used for the store and for the list, so the two must stay in the
        // same order for the index to point at the same entry in both.
        source.insertEntry(row, (InterfaceEntry) object);
        super.insertItem(row, object);
    }

    @Override
    public void replaceItem(int row, Object object) {
        source.replaceEntry(row, (InterfaceEntry) object);
        super.replaceItem(row, object);
    }

    @Override
    public void removeItem(int row) {
        InterfaceEntry curObject;

        // The entry is read before super.removeItem drops the row, because the store removes by
        // object rather than by index.
        curObject = (InterfaceEntry) getItem(row);
        source.removeEntry(curObject);

        super.removeItem(row);
    }

    @Override
    public void clearItems() {
        super.clearItems();
        source.clearEntries();
    }

    @Override
    public Object getValueAt(int row, int col) {
        InterfaceEntry entry = (InterfaceEntry) getItem(row);

        switch (col) {
            case INTERFACE_COLUMN:
                return entry.getInterfaceName();
            case IP_COLUMN:
                return entry.getIpAddress();
            case TIMEOUT_COLUMN:
                // The int fields are boxed as Integer so the table gets an object for these cells.
                return new Integer(entry.getTimeout());
            case PROTOCOL_COLUMN:
                return entry.getProtocol();
            case CONNECTIONS_COLUMN:
                return new Integer(entry.getTcpConnections());
            default:
                // A column index outside 0 to 4 shows an empty cell instead of throwing.
                return ""; //$NON-NLS-1$
        }
    }
}
