/*
 * Table model whose rows are Ipv6Neighbor objects, shown in three columns fixed by the constants
 * and the header names passed to RowTableModel.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.Ipv6Neighbor;
import com.cisco.gui.swing.component.table.RowTableModel;

class InterfaceAddressTableModel2 extends RowTableModel {
  static final int INTERFACE_COLUMN = 0;
  static final int IP_ADDRESS_COLUMN = 1;
  static final int MAC_ADDRESS_COLUMN = 2;
  InterfaceAddressTableModel2() {
    super("Interface", "IP Address", "MAC Address");
  }
  /**
   * The declared classes let the table choose renderers and sorting by type; column 0 and any
   * unknown index report String.
   */
  @Override
  public Class<?> getColumnClass(final int column) {
    switch (column) {
      case IP_ADDRESS_COLUMN:
        return IpAddress.class;
      case MAC_ADDRESS_COLUMN:
        return MacAddress.class;
      default:
        break;
    }
    return String.class;
  }
  /**
   * Each row must be an Ipv6Neighbor or the cast throws; an unknown column yields an empty string.
   */
  @Override
  public Object getValueAt(final int rowIndex, final int columnIndex) {
    final Ipv6Neighbor ne = (Ipv6Neighbor) getRow(rowIndex);
    switch (columnIndex) {
      case INTERFACE_COLUMN:
        return ne.getAddress();
      case IP_ADDRESS_COLUMN:
        return ne.getInterfaceName();
      case MAC_ADDRESS_COLUMN:
        return ne.getMacAddress();
      default:
        break;
    }
    return "";
  }
}
