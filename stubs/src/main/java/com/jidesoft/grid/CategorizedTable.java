/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.CategorizedTable: a CellStyleTable.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class CategorizedTable extends CellStyleTable {
	public CategorizedTable() {
	}

	public CategorizedTable(TableModel model) {
		super(model);
	}
}
