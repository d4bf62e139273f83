/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.SortableTableHeader (commercial, not served by
 * any registry): the header of a SortableTable.
 */
package com.jidesoft.grid;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.table.TableColumnModel;

public class SortableTableHeader extends DraggingTableHeader {
	private final List<TableHeaderCellDecorator> cellDecorators = new ArrayList<TableHeaderCellDecorator>();

	public SortableTableHeader() {
	}

	public SortableTableHeader(TableColumnModel model) {
		super(model);
	}

	public List<TableHeaderCellDecorator> getCellDecorators() {
		return cellDecorators;
	}

	public void addCellDecorator(TableHeaderCellDecorator decorator) {
		cellDecorators.add(decorator);
		repaint();
	}

	/** Paints the sort arrows over the header cells; the table's header renderer already shows them. */
	protected void paintSortArrows(Graphics g) {
	}

	/** The arrow for a sorted column: the table's. */
	protected Icon createSortIcon(SortableTable table, boolean ascending) {
		return table.createSortIcon(ascending);
	}

	/** Paints one sort arrow at the right of the cell bounds, with the sort order number when sortIndex is not -1. */
	protected void paintSortArrow(JComponent header, SortableTable table, Graphics g, Rectangle bounds, int sortIndex, boolean ascending) {
		Icon icon = createSortIcon(table, ascending);
		if (icon == null) {
			return;
		}
		int x = bounds.x + bounds.width - icon.getIconWidth() - 4;
		icon.paintIcon(header, g, x, bounds.y + (bounds.height - icon.getIconHeight()) / 2);
		if (sortIndex >= 0) {
			g.setColor(table.getSortOrderForeground() != null ? table.getSortOrderForeground() : header.getForeground());
			g.drawString(String.valueOf(sortIndex + 1), x - g.getFontMetrics().stringWidth(String.valueOf(sortIndex + 1)) - 1, bounds.y + bounds.height / 2 + g.getFontMetrics().getAscent() / 2);
		}
	}

	/** Paints the header, its sort arrows, then each decorator over each column's cell. */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintSortArrows(g);
		for (int c = 0; c < getColumnModel().getColumnCount(); c++) {
			for (TableHeaderCellDecorator d : cellDecorators) {
				d.paint(g, this, c, getHeaderRect(c), false);
			}
		}
	}
}
