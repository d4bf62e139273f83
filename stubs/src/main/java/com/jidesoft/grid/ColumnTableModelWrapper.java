/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.ColumnTableModelWrapper (commercial, not served by any registry):
 * a table model wrapper that maps columns (it may reorder or hide columns).
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface ColumnTableModelWrapper extends TableModel {
	TableModel getActualModel();

	/** The inner model's column shown at this column. */
	int getActualColumnAt(int column);

	/** This model's column showing the inner model's column, or -1. */
	int getVisualColumnAt(int actualColumn);
}
