/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.MultiTableModel (commercial, not served by any registry):
 * the model of a TableScrollPane: each column shows in the main table (type 0), the row header (1) or the row footer (2).
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface MultiTableModel extends TableModel {
	int getColumnType(int column);

	/** The index of the table among those of the same type showing the column. */
	int getTableIndex(int column);
}
