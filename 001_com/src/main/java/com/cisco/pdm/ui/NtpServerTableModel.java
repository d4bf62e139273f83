/*
 * Table model for NTP servers with one NtpServer per row; the bound data is an NtpAuthentication
 * holding the authentication keys. Every cell is computed on demand from the row's server and that
 * key data. Deleting a row also calls removeKeyObject on the authentication data for that server
 * before the row itself goes.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.NtpAuthKey;
import com.cisco.pdm.pdmdata.config.NtpAuthentication;
import com.cisco.pdm.pdmdata.config.NtpServer;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class NtpServerTableModel extends BoundTableModel {
  private static final int IP_ADDRESS_COLUMN = 0;
  private static final int INTERFACE_COLUMN = 1;
  private static final int PREFERRED_COLUMN = 2;
  private static final int KEY_NUMBER_COLUMN = 3;
  private static final int TRUSTED_COLUMN = 4;
  private static final String[] COLUMN_NAMES = new String[] {
    "IP Address", "Interface", "Preferred?", "Key Number", "Trusted Key?"
  };

  NtpServerTableModel() {
    super();
    setColumnNames(COLUMN_NAMES);
    setColumnClass(PREFERRED_COLUMN, yesNoClass);
    setColumnClass(TRUSTED_COLUMN, yesNoClass);
  }

  @Override
  public Object getValueAt(int row, int column) {
    final NtpServer server = (NtpServer)getRowAt(row);
    final NtpAuthentication data = (NtpAuthentication)getData();
    // The trusted column follows the server's key: a server with key id 5 shows Yes only if key 5
    // exists and is trusted, and a missing key shows No.
    final NtpAuthKey key = (NtpAuthKey)data.getKey(server.getKeyId());
    final String trusted = key == null  ? "No" : (key.isTrusted() ? "Yes" : "No");
    final String preferred = server.isPreferred() ? "Yes" : "No";

    switch(column) {
    case IP_ADDRESS_COLUMN:
      return new IpAddress(server.getIpAddress());
    case INTERFACE_COLUMN:
      return server.getInterfaceName();
    case PREFERRED_COLUMN:
      return preferred;
    case KEY_NUMBER_COLUMN:
      return server.getKeyId();
    case TRUSTED_COLUMN:
      return trusted;
    default:
      return "";
    }
  }

  @Override
  public void removeRow(int row) {
    // The server is read before super.removeRow, because after removal that row index no longer
    // refers to it.
    final NtpServer server = (NtpServer)getRowAt(row);
    ((NtpAuthentication)getData()).removeKeyObject(server);
    super.removeRow(row);
  }
}
