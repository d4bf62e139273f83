/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableRowModel (commercial, not served by any
 * registry): a table model whose rows are Row objects.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface TableRowModel<T extends Row> extends TableModel {
	T getRowAt(int rowIndex);

	/** The index of the row in this model, -1 if it is not there. */
	default int getRowIndex(Row row) {
		for (int i = 0; i < getRowCount(); i++) {
			if (getRowAt(i) == row) {
				return i;
			}
		}
		return -1;
	}
}
