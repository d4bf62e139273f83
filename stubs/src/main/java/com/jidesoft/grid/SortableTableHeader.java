/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.SortableTableHeader (commercial, not served by
 * any registry): the header of a SortableTable.
 */
package com.jidesoft.grid;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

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

	/** Paints the header, then each decorator over each column's cell. */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		for (int c = 0; c < getColumnModel().getColumnCount(); c++) {
			for (TableHeaderCellDecorator d : cellDecorators) {
				d.paint(g, this, c, getHeaderRect(c), false);
			}
		}
	}
}
