/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.NavigableTable: a ContextSensitiveTable; keyboard
 * navigation is JTable's.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class NavigableTable extends ContextSensitiveTable {
	public NavigableTable() {
	}

	public NavigableTable(TableModel model) {
		super(model);
	}

	/** Whether the cell can take the focus: every cell inside the table can. */
	public boolean isCellNavigable(int row, int column) {
		return row >= 0 && column >= 0 && row < getRowCount() && column < getColumnCount();
	}
}
