/*
 * Table model of DHCP server settings in which each row holds a FirewallInterface. getValueAt
 * reads the interface's DhcpServer2 to build the eight columns, joining paired addresses. setRow
 * takes an edited DhcpServer2, attaches it to the row's interface and stores the interface back,
 * so rows stay interfaces.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.DhcpServer2;

/**
 * DHCP server table of DhcpServerPanel3: one row per interface, showing that interface's DHCP
 * server settings. setRow takes the edited settings and gives them to the row's interface.
 */
class DhcpInterfaceTableModel extends VectorTableModel {
    private static final int COL_INTERFACE = 0;
    private static final int COL_ENABLED = 1;
    private static final int COL_POOL = 2;
    private static final int COL_DNS = 3;
    private static final int COL_WINS = 4;
    private static final int COL_DOMAIN = 5;
    private static final int COL_PING = 6;
    private static final int COL_LEASE = 7;

    DhcpInterfaceTableModel(EnhancedTable table) {
        setColumnNames("Interface", "DHCP Enabled", "Address Pool", "DNS Servers", "WINS Servers",
            "Domain Name", "Ping Timeout", "Lease Length");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        FirewallInterface fwInterface = (FirewallInterface) getRowAt(rowIndex);
        DhcpServer2 server = fwInterface.getDhcpServer();
        if (columnIndex == COL_INTERFACE) {
            return fwInterface.getNameIf();
        }
        // An interface without DHCP server settings shows only its name, and every other column is
        // empty.
        if (server == null) {
            return "";
        }
        switch (columnIndex) {
            case COL_ENABLED:
                return server.isEnabled() ? "Yes" : "No";
            case COL_POOL:
                // The pool shows as "start - end". If one end is missing, only the other is shown.
                return join(server.getPoolStartIp(), " - ", server.getPoolEndIp());
            case COL_DNS:
                return join(server.getDnsIp1(), " ", server.getDnsIp2());
            case COL_WINS:
                return join(server.getWinsIp1(), " ", server.getWinsIp2());
            case COL_DOMAIN:
                return server.getDomainName();
            case COL_PING:
                return server.getPingTimeout();
            case COL_LEASE:
                return server.getLeaseLength();
        }
        // Any column index outside the eight known ones yields an empty cell.
        return "";
    }

    @Override
    public void setRow(int rowIndex, Object element) {
        FirewallInterface fwInterface = (FirewallInterface) getRowAt(rowIndex);
        fwInterface.setDhcpServer((DhcpServer2) element);
        super.setRow(rowIndex, fwInterface);
    }

    private static String join(String first, String separator, String second) {
        if (first == null || first.length() == 0) {
            return second == null ? "" : second;
        }
        if (second == null || second.length() == 0) {
            return first;
        }
        return first + separator + second;
    }
}
