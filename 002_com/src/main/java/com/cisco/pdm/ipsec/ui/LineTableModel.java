/*
 * Single-column table model whose cells each return the whole row entry, whatever the column
 * index.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.swing.components.table.EntryTableModel;

public class LineTableModel extends EntryTableModel {

  LineTableModel(String column) {
  	setColumnName(column);
  }

  @Override
  public Object getValueAt(int r, int c) {
  	return getEntry(r); // return row object
  }
}
