/*
 * Stand-in for JIDE's com.jidesoft.hssf.CellValueConverter (commercial, not served by any registry):
 * turns a cell value into what an Excel export writes for it.
 */
package com.jidesoft.hssf;

import javax.swing.JTable;

public interface CellValueConverter {
	/** What is written for the value of the table's cell (row and column of that table). */
	Object convert(JTable table, Object value, int rowIndex, int columnIndex);
}
