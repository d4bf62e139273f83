/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.CategorizedTable: a CellStyleTable.
 */
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

public class CategorizedTable extends CellStyleTable {
	public CategorizedTable() {
	}

	public CategorizedTable(TableModel model) {
		super(model);
	}

	public Icon getExpandedIcon() {
		return UIManager.getIcon("Tree.expandedIcon");
	}

	public Icon getExpandedIcon(int row) {
		return getExpandedIcon();
	}

	public Icon getCollapsedIcon() {
		return UIManager.getIcon("Tree.collapsedIcon");
	}

	public Icon getCollapsedIcon(int row) {
		return getCollapsedIcon();
	}

	public boolean isExpandIconVisible() {
		return true;
	}

	public Color getDisabledForeground() {
		Color c = UIManager.getColor("Label.disabledForeground");
		return c != null ? c : Color.GRAY;
	}
}
