/*
 * Table model for port forwarding lists. Each row is a ServerEntryList, and its columns show the
 * list key, then the local port, remote server, remote port and description of every
 * PortForwardConfig it holds, one per line. The last column returns the row object itself,
 * rendered through BindingConverter.BIND_CONTEXT.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.PortForwardConfig;
import com.cisco.pdm.pdmdata.webvpn.ServerEntryList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.db.BindingConverter;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.jidesoft.converter.ConverterContext;

import java.util.Enumeration;

class PortForwardListTableModel extends BoundTableModel {
  /**
   * These indexes must match the positions in columnNames and columnClasses and the cases in
   * getValueAt.
   */
  static final int COL_NAME = 0;
  static final int COL_LOCAL_PORT = 1;
  static final int COL_REMOTE_SERVER = 2;
  static final int COL_REMOTE_PORT = 3;
  static final int COL_DESCRIPTION = 4;
  static final int COL_POLICIES = 5;

  PortForwardListTableModel() {
    String[] columnNames =
      {
        "List Name",
        "Local TCP Port",
        "Remote Server",
        "Remote TCP Port",
        "Description",
        "Group Policies/User Policies\nAssigned to"
      };

    // The name column uses stringClass, the multi-line columns textClass, and the policies column
    // ConfigObject, matching the row object returned for it.
    Class[] columnClasses =
      {
        stringClass,
        textClass,
        textClass,
        textClass,
        textClass,
        ConfigObject.class
      };

    setColumnNames(columnNames);
    setColumnClasses(columnClasses);
  }

  @Override
  public Object getValueAt(int row, int col) {
    ServerEntryList serverEntry = (ServerEntryList)getRowAt(row);
    switch (col) {
    case COL_NAME:
      return serverEntry.getKey();
    case COL_LOCAL_PORT:
      return localPortsText(serverEntry);
    case COL_REMOTE_SERVER:
      return remoteServersText(serverEntry);
    case COL_REMOTE_PORT:
      return remotePortsText(serverEntry);
    case COL_DESCRIPTION:
      return descriptionsText(serverEntry);
    case COL_POLICIES:
      return serverEntry;
    default:
      // Any column outside 0 to 5 shows an empty string.
      return "";
    }
  }

  @Override
  public ConverterContext getConverterContextAt(int row, int col) {
    // Only the policies column gets the binding converter context; the other columns use the base
    // class context.
    if (col == COL_POLICIES)
      return BindingConverter.BIND_CONTEXT;
    return super.getConverterContextAt(row, col);
  }

  /**
   * Each text helper walks the entries in enumeration order and ends every line with "\n". For
   * example, entries with local ports 80 and 443 give "80\n443\n", and an empty list gives "".
   */
  private static String localPortsText(ServerEntryList serverEntry) {
    String ret = "";
    for (Enumeration e = serverEntry.getValueEnumeration(); e.hasMoreElements();) {
      PortForwardConfig entry = (PortForwardConfig)e.nextElement();
      ret += entry.getLocalPort().getValue() + "\n";
    }
    return ret;
  }

  private static String remotePortsText(ServerEntryList serverEntry) {
    String ret = "";
    for (Enumeration e = serverEntry.getValueEnumeration(); e.hasMoreElements();) {
      PortForwardConfig entry = (PortForwardConfig)e.nextElement();
      ret += entry.getRemotePort().getValue() + "\n";
    }
    return ret;
  }

  private static String remoteServersText(ServerEntryList serverEntry) {
    String ret = "";
    for (Enumeration e = serverEntry.getValueEnumeration(); e.hasMoreElements();) {
      PortForwardConfig entry = (PortForwardConfig)e.nextElement();
      ret += entry.getRemoteHost() + "\n";
    }
    return ret;
  }

  private static String descriptionsText(ServerEntryList serverEntry) {
    String ret = "";
    for (Enumeration e = serverEntry.getValueEnumeration(); e.hasMoreElements();) {
      PortForwardConfig entry = (PortForwardConfig)e.nextElement();
      ret += entry.getDescription() + "\n";
    }
    return ret;
  }

}
