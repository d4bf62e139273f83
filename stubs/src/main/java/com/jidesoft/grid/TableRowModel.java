/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableRowModel (commercial, not served by any
 * registry): a table model whose rows are Row objects.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface TableRowModel<T extends Row> extends TableModel {
	T getRowAt(int rowIndex);
}
