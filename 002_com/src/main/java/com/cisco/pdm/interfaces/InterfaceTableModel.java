/*
 * A one-column table model over FirewallInterface entries. Every cell shows the raw display name
 * of its row's interface, whatever the column index.
 */
package com.cisco.pdm.interfaces;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;

class InterfaceTableModel extends EntryTableModel<FirewallInterface> {

  InterfaceTableModel(String column_name) {
    setColumnNames(column_name);
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIdx) {
    FirewallInterface iface = getEntry(rowIndex);
    return iface.getDisplayNameRaw();
  }
}
