/*
 * Table model that lists SSO servers in six columns. The last column returns the whole server
 * object and uses BindingConverter's bind context to show what the server is assigned to.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.webvpn.SsoServer;
import com.cisco.pdm.ui.db.BindingConverter;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.jidesoft.converter.ConverterContext;

class ServerTableModel extends BoundTableModel {
  public static final int SERVER_NAME_COLUMN = 0;
  public static final int SERVER_TYPE_COLUMN = 1;
  public static final int URL_COLUMN = 2;
  public static final int MAX_RETRIES_COLUMN = 3;
  public static final int TIMEOUT_COLUMN = 4;
  public static final int ASSIGNED_TO_COLUMN = 5;

  ServerTableModel() {
    super();

    String[] colNames = {
      "Server Name",
      "Server Type",
      "URL",
      "Maximum\nRetries",
      "Request Timeout\n(seconds)",
      "Group Policies/User Policies\nAssigned to"
    };
    setColumnNames(colNames);
    // These literal indices match the public constants: 1 is an enum, 3 and 4 are numbers, and 5
    // holds a ConfigObject.
    setColumnClass(1, ENUM_COLUMN);
    setColumnClass(3, NUMBER_COLUMN);
    setColumnClass(4, NUMBER_COLUMN);
    setColumnClass(5, ConfigObject.class);
  }

  @Override
  public ConverterContext getConverterContextAt(int row, int col) {
    // Only column 5 uses BIND_CONTEXT, matching the SsoServer object that getValueAt returns
    // there.
    if (col == 5) return BindingConverter.BIND_CONTEXT;
    else return super.getConverterContextAt(row, col);
  }

  @Override
  public Object getValueAt(int row, int col) {
    SsoServer server = (SsoServer) getRowAt(row);
    switch (col) {
      case 0:
        return server.getSsoName();
      case 1:
        return server.getAuthType();
      case 2:
        return server.getAgentUrl();
      case 3:
        // Retries and timeout are boxed as Integer for the number columns.
        return new Integer(server.getMaxRetries());
      case 4:
        return new Integer(server.getRequestTimeout());
      case 5:
        // Returns the row object itself, not text, so the converter under BIND_CONTEXT formats it.
        return server;
    }

    return "";
  }
}
