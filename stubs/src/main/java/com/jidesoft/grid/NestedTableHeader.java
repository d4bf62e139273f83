/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.NestedTableHeader (commercial, not served by any
 * registry): a table header with rows of column groups above the column headers.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class NestedTableHeader extends CellStyleTableHeader {
	private final List<TableColumnGroup> groups = new ArrayList<TableColumnGroup>();

	public NestedTableHeader() {
		setUI(new NestedUI());
	}

	public NestedTableHeader(TableColumnModel model) {
		super(model);
		setUI(new NestedUI());
	}

	public void updateUI() {
		setUI(new NestedUI());
	}

	public void addColumnGroup(TableColumnGroup group) {
		groups.add(group);
		group.setHeader(this);
		resizeAndRepaint();
	}

	/** The groups holding the column, outermost first; null if none. */
	public Enumeration<TableColumnGroup> getColumnGroups(TableColumn column) {
		List<TableColumnGroup> path = new ArrayList<TableColumnGroup>();
		groupsOf(new ArrayList<TableColumn>(groups), column, null, path);
		return path.isEmpty() ? null : Collections.enumeration(path);
	}

	/** Rows of the header: the column row and one per level of groups. */
	public int getRowCount() {
		int depth = 0;
		for (TableColumnGroup g : groups) {
			depth = Math.max(depth, g.getDepth());
		}
		return depth + 1;
	}

	/**
	 * The value shown in the header row over the view column: the group at that level (outermost at row 0; null
	 * where the column has no group so deep), or the column's own header value in the bottom row.
	 */
	public Object getHeaderValueAt(int row, int column) {
		if (column < 0 || column >= getColumnModel().getColumnCount()) {
			return null;
		}
		TableColumn tableColumn = getColumnModel().getColumn(column);
		if (row >= getRowCount() - 1) {
			return tableColumn.getHeaderValue();
		}
		List<TableColumnGroup> path = new ArrayList<TableColumnGroup>();
		groupsOf(new ArrayList<TableColumn>(groups), tableColumn, null, path);
		return row >= 0 && row < path.size() ? path.get(row).getHeaderValue() : null;
	}

	/** Whether the point is in the bottom row of the header, the columns' own cells (not their groups). */
	public boolean isMouseOnOriginalTableHeader(Point p) {
		return p.y >= (getRowCount() - 1) * rowHeight();
	}

	private int rowHeight() {
		return Math.max(1, getHeight() / getRowCount());
	}

	/** The column's own cell, in the bottom row below its groups. */
	public Rectangle getHeaderRect(int column) {
		Rectangle r = super.getHeaderRect(column);
		int top = (getRowCount() - 1) * rowHeight();
		r.y += top;
		r.height -= top;
		return r;
	}

	/** The column row's height times the rows; a size set on the header is its whole size. */
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		return isPreferredSizeSet() ? d : new Dimension(d.width, d.height * getRowCount());
	}

	/** The groups holding the column, outermost first. */
	private void groupsOf(List<TableColumn> columns, TableColumn column, List<TableColumnGroup> path, List<TableColumnGroup> out) {
		for (TableColumn c : columns) {
			if (c instanceof TableColumnGroup) {
				TableColumnGroup g = (TableColumnGroup) c;
				if (g.contains(column)) {
					out.add(g);
					groupsOf(g.getColumns(), column, path, out);
				}
			}
		}
	}

	/** Paints each group over the columns it holds, and then the columns. */
	private class NestedUI extends BasicTableHeaderUI {
		public void paint(Graphics g, JComponent c) {
			TableColumnModel cm = getColumnModel();
			int rows = getRowCount();
			int h = rowHeight();
			for (int level = 0; level < rows - 1; level++) {
				TableColumnGroup current = null;
				Rectangle area = null;
				for (int i = 0; i <= cm.getColumnCount(); i++) {
					TableColumnGroup group = null;
					if (i < cm.getColumnCount()) {
						List<TableColumnGroup> path = new ArrayList<TableColumnGroup>();
						List<TableColumn> all = new ArrayList<TableColumn>(groups);
						groupsOf(all, cm.getColumn(i), null, path);
						group = level < path.size() ? path.get(level) : null;
					}
					if (group != current || group == null) {
						if (current != null) {
							paintGroup(g, current, area);
						}
						current = group;
						area = null;
					}
					if (group != null) {
						Rectangle r = NestedTableHeader.super.getHeaderRect(i);
						r.y = level * h;
						r.height = h;
						area = area == null ? r : area.union(r);
					}
				}
			}
			super.paint(g, c);
		}

		private void paintGroup(Graphics g, TableColumnGroup group, Rectangle area) {
			TableCellRenderer renderer = group.getHeaderRenderer() != null ? group.getHeaderRenderer() : getDefaultRenderer();
			Component comp = renderer.getTableCellRendererComponent(getTable(), group.getHeaderValue(), false, false, -1, -1);
			rendererPane.paintComponent(g, comp, NestedTableHeader.this, area.x, area.y, area.width, area.height, true);
		}
	}
}
