/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.GroupTable (commercial, not served by any registry):
 * a TreeTable showing the group rows of a DefaultGroupTableModel.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class GroupTable extends TreeTable {
	public GroupTable() {
	}

	public GroupTable(TableModel model) {
		super(model);
	}
}
