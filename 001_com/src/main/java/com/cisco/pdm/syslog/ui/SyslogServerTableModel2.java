/*
 * Table model for syslog servers: each row is a SyslogServer, and getValueAt derives each of the
 * five columns on demand.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.config.SyslogServer;
import com.cisco.pdm.pdmdata.config.SyslogServerSettings;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class SyslogServerTableModel2 extends BoundTableModel {
  private static final int COL_INTERFACE = 0;
  private static final int COL_IP_ADDRESS = 1;
  private static final int COL_PROTOCOL_PORT = 2;
  private static final int COL_EMBLEM = 3;
  private static final int COL_SECURE = 4;

  SyslogServerTableModel2() {
    final String[] columnNames =
        {"Interface", "IP Address", "Protocol/Port", "EMBLEM"};

    // The names and classes here must keep the order of the COL_ constants used in getValueAt.
    setColumnNames("Interface", "IP Address", "Protocol/Port", "EMBLEM", "Secure");
    setColumnClasses(interfaceColumnClass, addressColumnClass, textColumnClass, textColumnClass,
        textColumnClass);
  }

  @Override
  public Object getValueAt(final int rowIndex, final int columnIndex) {
    final SyslogServer server = (SyslogServer) getRowAt(rowIndex);

    switch (columnIndex) {
      case COL_INTERFACE:
        return server.getInterfaceName();
      case COL_IP_ADDRESS:
        return server.getIpAddress();
      case COL_PROTOCOL_PORT:
        // The protocol code indexes SyslogServerSettings.PROTOCOLS; for example, code 0 with port
        // 514 shows PROTOCOLS[0] followed by "/514".
        return SyslogServerSettings.PROTOCOLS[server.getProtocolCode()] + "/" + server.getPort();
      case COL_EMBLEM:
        return server.isEmblemEnabled() ? "Yes" : "No";
      case COL_SECURE:
        return server.isSecureEnabled() ? "Yes" : "No";
      default:
        // Columns outside 0 to 4 show an empty string.
        return "";
    }
  }

}
