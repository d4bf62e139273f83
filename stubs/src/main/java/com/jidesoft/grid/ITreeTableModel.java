/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.ITreeTableModel: a table model whose rows form a
 * tree.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface ITreeTableModel<T> extends TableModel {
	Object getRoot();

	T getRowAt(int rowIndex);

	int getRowIndex(Row row);
}
