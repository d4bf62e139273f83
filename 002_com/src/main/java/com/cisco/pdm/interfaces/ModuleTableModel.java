/*
 * A one-column table model over SwitchportConfig entries. Every cell shows its row entry's display
 * name, for any column index.
 */
package com.cisco.pdm.interfaces;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.SwitchportConfig;

class ModuleTableModel extends EntryTableModel<SwitchportConfig> {

  ModuleTableModel(String column_name) {
    setColumnNames(column_name);
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIdx) {
    SwitchportConfig iface = getEntry(rowIndex);
    return iface.getDisplayName();
  }
}
