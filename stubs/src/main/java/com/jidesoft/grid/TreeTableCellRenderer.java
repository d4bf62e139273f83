/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TreeTableCellRenderer (commercial, not served by any registry):
 * the renderer of a TreeTable's tree column, holding the cell's actual renderer.
 */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TreeTableCellRenderer implements TableCellRenderer {
	private final TableCellRenderer actualCellRenderer;

	public TreeTableCellRenderer(TableCellRenderer actualCellRenderer) {
		this.actualCellRenderer = actualCellRenderer;
	}

	public TableCellRenderer getActualCellRenderer() {
		return actualCellRenderer;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		return actualCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
