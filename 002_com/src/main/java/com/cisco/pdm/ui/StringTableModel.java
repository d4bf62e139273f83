/*
 * Single-column table model whose rows are strings; every cell returns its row's entry whatever
 * the column index.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.EntryTableModel;

class StringTableModel
extends EntryTableModel
{
  StringTableModel(String colName)
  {
    setColumnNames(colName);
  }
  
  @Override
  public Object getValueAt(int row, int col) {
    return (String)getEntryAt(row);
  }
}
