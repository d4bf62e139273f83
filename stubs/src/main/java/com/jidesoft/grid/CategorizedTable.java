/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.CategorizedTable (commercial, not served by any registry):
 * a CellStyleTable giving its expandable cells their expand/collapse icons and margin background.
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

	private boolean paintMarginBackground = true;

	public boolean isPaintMarginBackground() {
		return paintMarginBackground;
	}

	/** Whether the margin of an expandable cell takes the cell's background. */
	public void setPaintMarginBackground(boolean paintMarginBackground) {
		this.paintMarginBackground = paintMarginBackground;
		repaint();
	}

	public Color getDisabledForeground() {
		Color c = UIManager.getColor("Label.disabledForeground");
		return c != null ? c : Color.GRAY;
	}
}
