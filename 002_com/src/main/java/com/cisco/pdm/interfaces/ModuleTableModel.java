package com.cisco.pdm.interfaces;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.SwitchInterface;

/**
 * Single-column table showing each switch interface by its raw display name. The column index is
 * ignored.
 */
class ModuleTableModel extends EntryTableModel<SwitchInterface> {

  ModuleTableModel(String column_name) {
    setColumnNames(column_name);
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIdx) {
    SwitchInterface iface = getEntry(rowIndex);
    return iface.getDisplayNameRaw();
  }
}
