/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.RootExpandableRow: the hidden, always expanded
 * root whose children are a TreeTableModel's top rows.
 */
package com.jidesoft.grid;

public class RootExpandableRow extends DefaultExpandableRow {
	private final TreeTableModel<?> treeTableModel;

	public RootExpandableRow(TreeTableModel<?> treeTableModel) {
		this.treeTableModel = treeTableModel;
	}

	public TreeTableModel<?> getTreeTableModel() {
		return treeTableModel;
	}

	public boolean isExpanded() {
		return true;
	}
}
