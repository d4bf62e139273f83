/*
 * Single-column table model of Strings: every cell returns its row's string, whatever the column.
 */
package com.cisco.pdm.cluster;

import com.cisco.dnd.VectorTableModel;

class StringTableModel extends VectorTableModel<String> {

	public StringTableModel(String columnName) {
		setColumnNames(columnName);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return getRowAt(rowIndex);
	}
}
