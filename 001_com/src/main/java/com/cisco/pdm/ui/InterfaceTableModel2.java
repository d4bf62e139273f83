/*
 * Three-column table model whose rows are Ipv6Neighbor objects. getColumnClass declares IpAddress
 * for column 1, MacAddress for column 2 and String for the rest. getValueAt reads each cell
 * through the getters of the row's Ipv6Neighbor.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.config.Ipv6Neighbor;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class InterfaceTableModel2 extends BoundTableModel {
  static final int INTERFACE_COLUMN = 0;
  static final int IP_COLUMN        = 1;
  static final int MAC_COLUMN       = 2;
  
  InterfaceTableModel2() {
    super("Interface", "IP Address", "MAC Address");
  }
  
  @Override
  public Class<?> getColumnClass(int columnIndex) {
    switch (columnIndex) {
      case IP_COLUMN:
        return IpAddress.class;
      
      case MAC_COLUMN:
        return MacAddress.class;
      
      default:
        return String.class;
    }
  }

  @Override
  public Object getValueAt(int row, int column) {
    Ipv6Neighbor Object = (Ipv6Neighbor)getRowAt(row);
    
    switch (column) {
      case INTERFACE_COLUMN:
        return Object.getAddress();
      
      case IP_COLUMN:
        return Object.getInterfaceName();
      
      case MAC_COLUMN:
        return Object.getMacAddress();
    }
    // Any column index other than the three constants yields an empty string.
    return "";
  }
}
