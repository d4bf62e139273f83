/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableModelWrapper: a table model showing another
 * model's rows in another order or number, able to map its rows to the inner model's.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface TableModelWrapper extends TableModel {
	TableModel getActualModel();

	/** The inner model's row shown at this row, or -1. */
	int getActualRowAt(int rowIndex);

	/** This model's row showing the inner model's row, or -1 if it is not shown. */
	int getVisualRowAt(int actualRowIndex);
}
