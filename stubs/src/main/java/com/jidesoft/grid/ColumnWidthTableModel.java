/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.ColumnWidthTableModel (commercial, not served by any registry):
 * a table model giving each column a preferred width (0 or less: none).
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface ColumnWidthTableModel extends TableModel {
	int getPreferredWidth(int column);
}
