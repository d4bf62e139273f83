/*
 * Table model whose rows are the UrlServer entries of a UrlFilterConfig and which keeps them in
 * step with it. Each row set, insert, remove or clear goes to the config first, except clearRows,
 * which clears the rows first. setData must run before any edit, because every override writes
 * through the stored config.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.config.UrlFilterConfig;
import com.cisco.pdm.pdmdata.config.UrlServer;

class TcpConnectionTableModel extends VectorTableModel {
    public static final int COL_INTERFACE = 0;
    public static final int COL_IP_ADDRESS = 1;
    public static final int COL_TIMEOUT = 2;
    public static final int COL_PROTOCOL = 3;
    public static final int COL_TCP_CONNECTIONS = 4;
    private UrlFilterConfig data;

    TcpConnectionTableModel() {
        // The column class indices 3 and 1 match COL_PROTOCOL and COL_IP_ADDRESS.
        setColumnNames("Interface", "IP Address","Timeout", "Protocol", "TCP Connections");
        setColumnClass(3, protocolType);
        setColumnClass(1, ipAddressType);

	}

    /**
     * Replaces all rows with the config's entries in their order, then notifies listeners once.
     */
    void setData(UrlFilterConfig data) {
        this.data = data;
        UrlServer[] servers = data.getEntries();
        rows.clear();
        for (int i = 0; i < servers.length; i++) {
            rows.add(servers[i]);
        }
        fireTableDataChanged();
    }

    @Override
    public void setRow(int row, Object o) {
        data.setServer(row, (UrlServer) o);
        super.setRow(row, o);
    }

    @Override
    public void insertRow(int row, Object o) {
        data.insertServer(row, (UrlServer) o);
        super.insertRow(row, o);
    }

    @Override
    public void removeRow(int row) {
        // The server is read before super.removeRow, and the config removes that same entry object
        // rather than an index.
        UrlServer server = (UrlServer) getRowAt(row);
        data.removeEntry(server);
        super.removeRow(row);
    }

    @Override
    public void clearRows() {
        super.clearRows();
        data.clearEntries();
    }

    @Override
    public Object getValueAt(int row, int col) {
        UrlServer server = (UrlServer) getRowAt(row);
        // Timeout and connection counts are boxed as Integer; an unknown column yields an empty
        // string.
        switch (col) {
            case COL_INTERFACE:
                return server.getServerName ();
            case COL_IP_ADDRESS:
                return server.getHost();
            case COL_TIMEOUT:
                return new Integer(server.getTimeout());
            case COL_PROTOCOL:
                return server.getProtocolWithVersion();
            case COL_TCP_CONNECTIONS:
                return new Integer(server.getConnections());
        }
        return "";
    }

}
