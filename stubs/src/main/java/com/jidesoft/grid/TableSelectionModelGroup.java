/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableSelectionModelGroup (commercial, not served by any registry):
 * keeps one cell selection among several TableSelectionModels.
 */
package com.jidesoft.grid;

public class TableSelectionModelGroup extends MixedTableSelectionModelGroup {
	public void add(TableSelectionModel model) {
		super.add(model);
	}

	public void remove(TableSelectionModel model) {
		super.remove(model);
	}
}
