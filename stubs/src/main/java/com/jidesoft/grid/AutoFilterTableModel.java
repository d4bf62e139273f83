/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.AutoFilterTableModel (commercial, not served by any
 * registry): the model of a table whose header filters columns, which says which columns may be
 * filtered.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface AutoFilterTableModel extends TableModel {
	boolean isColumnAutoFilterable(int column);
}
