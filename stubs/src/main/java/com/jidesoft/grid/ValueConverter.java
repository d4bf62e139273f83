/*
 * Stand-in for JIDE's com.jidesoft.grid.ValueConverter (commercial, not served by any registry):
 * turns a cell value into what an export writes for it.
 */
package com.jidesoft.grid;

import javax.swing.JTable;

public interface ValueConverter {
	/** What is written for the value of the table's cell (row and column of that table). */
	Object convert(JTable table, Object value, int row, int column);
}
