/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableAdapter (commercial, not served by any registry):
 * a table-like view (rows, columns, selection, values) over one or several tables.
 */
package com.jidesoft.grid;

public interface TableAdapter {
	int getRowCount();

	int getColumnCount();

	Object getValueAt(int row, int column);

	boolean getRowSelectionAllowed();

	boolean getColumnSelectionAllowed();

	int[] getSelectedRows();

	int[] getSelectedColumns();
}
