package com.cisco.pdm.phoneproxy;

import com.cisco.dnd.VectorTableModel;

import java.util.Iterator;
import java.util.Vector;

/**
 * Data model for the server dialog.
 */
class ServerTableModel
  extends VectorTableModel {

  /**
   * The columns in the table.
   */
  static final int COLUMN_SERVER_TYPE = 0;
  /**
   * Indices must match the order given to setColumnNames.
   */
  static final int COLUMN_PRIVATE_ADDRESS = 1;
  static final int COLUMN_FQDN = 2;
  static final int COLUMN_PUBLIC_ADDRESS = 3;
  static final int COLUMN_PRIVATE_PORT = 4;
  static final int COLUMN_PUBLIC_PORT = 5;

  /**
   * Special value to indicate interface address translation.
   */
  static final String INTERFACE_IP_LABEL = "-- Interface IP --";

  /**
   * Rows must be CucmTelephonyGroup; getValueAt and the count methods cast every row.
   */
  ServerTableModel(Vector<CucmTelephonyGroup> rowData) {
    super(rowData);
    setColumnNames("Server Type", "Private Address", "FQDN or Hostname",
        "Public Address", "Private Port", "Public Port");
  }

  /*
   * Row/column methods ===============================
   */

  /**
   * Returns the value displayed in the given cell.
   * @param row The row index.
   * @param column The column index.
   */
  @Override
  public Object getValueAt(int row, int column) {
    Object value = null;

    CucmTelephonyGroup server = (CucmTelephonyGroup) getRowAt(row);
    // An unknown column index returns null.
    switch (column) {
      case COLUMN_SERVER_TYPE :
        value = serverTypeName(server.getType());
        break;
      case COLUMN_PRIVATE_ADDRESS :
        value = server.getHostString();
        break;
      case COLUMN_FQDN :
        value = server.getLabel();
        break;
      case COLUMN_PUBLIC_ADDRESS : {
        String publicAddress = server.getAltHostString();
        // A null alternate host is shown as INTERFACE_IP_LABEL.
        value = (publicAddress != null) ? publicAddress : INTERFACE_IP_LABEL;
        break;
      }
      case COLUMN_PRIVATE_PORT :
        value = server.getSipAddressList();
        break;
      case COLUMN_PUBLIC_PORT :
        value = server.getSccpAddressList();
        break;
    }
    return value;
  }

  /**
   * Return the telephony server type as a string.
   * @param type The telephony server type.
   * @return The overridden string.
   */
  private String serverTypeName(int type) {
    // Type 0 is CM, 1 is TFTP, and any other value, out of range included, is CM + TFTP.
    if (type == 0) {
      return ServerPanel.UNIFIED_CM;
    } else if (type == 1) {
      return ServerPanel.TFTP;
    } else {
      return ServerPanel.UNIFIED_CM_TFTP;
    }
  }

  /**
   * Set the column editors according to <code>ADDRESS_COLUMN_CLASS</code> 
   * or <code>PORT_COLUMN_CLASS</code>.
   */
  @Override
  public Class<?> getColumnClass(int column) {
    Class<?> c = null;

    switch (column) {
      case COLUMN_PRIVATE_ADDRESS :
      case COLUMN_PUBLIC_ADDRESS :
        c = ADDRESS_COLUMN_CLASS;
        break;
      case COLUMN_PRIVATE_PORT :
      case COLUMN_PUBLIC_PORT :
        c = PORT_CLASS;
        break;
      default :
        // Server type uses TEXT_COLUMN_CLASS; FQDN falls through to the superclass.
        c = (column == COLUMN_SERVER_TYPE)
            ? TEXT_COLUMN_CLASS
            : super.getColumnClass(column);
    }
    return c;
  }

  /**
   * Handy method for counting up CM servers.
   * @return The count of CM servers.
   */
  public int countCmServers() {

    int result = 0;
    Iterator i = getRows().iterator();
    while (i.hasNext()) {
      int type = ((CucmTelephonyGroup) i.next()).getType();
      // Type 2 is counted here and in countTftpServers; for example, types 0, 1, 2 give two CM and
      // two TFTP servers.
      if (type == 0 || type == 2) {
        result++;
      }
    }
    return result;
  }

  /**
   * Handy method for counting up TFTP servers.
   * @return The count of TFTP servers.
   */
  public int countTftpServers() {

    int result = 0;
    Iterator i = getRows().iterator();
    while (i.hasNext()) {
      int type = ((CucmTelephonyGroup) i.next()).getType();
      if (type == 1 || type == 2) {
        result++;
      }
    }
    return result;
  }
}
