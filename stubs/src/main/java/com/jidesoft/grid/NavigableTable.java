/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.NavigableTable: a ContextSensitiveTable; keyboard
 * navigation is JTable's.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class NavigableTable extends ContextSensitiveTable {
	public NavigableTable() {
	}

	public NavigableTable(TableModel model) {
		super(model);
	}
}
