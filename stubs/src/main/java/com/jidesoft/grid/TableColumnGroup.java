/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableColumnGroup (commercial, not served by any
 * registry): a header cell spanning several columns of a NestedTableHeader.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableColumnGroup extends TableColumn {
	private final List<TableColumn> columns = new ArrayList<TableColumn>();

	public TableColumnGroup(String name) {
		setHeaderValue(name);
	}

	/** Adds a column, or a group nested below this one. */
	public void add(TableColumn column) {
		columns.add(column);
	}

	public boolean remove(TableColumn column) {
		return columns.remove(column);
	}

	public List<TableColumn> getColumns() {
		return columns;
	}

	/** Whether the column is in this group or in a group nested in it. */
	public boolean contains(TableColumn column) {
		for (TableColumn c : columns) {
			if (c == column || c instanceof TableColumnGroup && ((TableColumnGroup) c).contains(column)) {
				return true;
			}
		}
		return false;
	}

	private JTableHeader header;

	void setHeader(JTableHeader header) {
		this.header = header;
		for (TableColumn c : columns) {
			if (c instanceof TableColumnGroup) {
				((TableColumnGroup) c).setHeader(header);
			}
		}
	}

	private List<Integer> viewIndexes() {
		List<Integer> indexes = new ArrayList<Integer>();
		if (header != null) {
			TableColumnModel model = header.getColumnModel();
			for (int i = 0; i < model.getColumnCount(); i++) {
				if (contains(model.getColumn(i))) {
					indexes.add(i);
				}
			}
		}
		return indexes;
	}

	/** The view index of the group's first column; -1 if none is shown. */
	public int getColumnIndex() {
		List<Integer> v = viewIndexes();
		return v.isEmpty() ? -1 : v.get(0);
	}

	/** The view index of the group's last column; -1 if none is shown. */
	public int getLastColumnIndex() {
		List<Integer> v = viewIndexes();
		return v.isEmpty() ? -1 : v.get(v.size() - 1);
	}

	/** The group's size in the header: the width of its shown columns, the height of one header row. */
	public Dimension getSize(JTable table) {
		int width = 0;
		if (header != null) {
			for (int i : viewIndexes()) {
				width += header.getColumnModel().getColumn(i).getWidth();
			}
		}
		int height = table.getTableHeader() == null ? 0 : table.getTableHeader().getDefaultRenderer()
				.getTableCellRendererComponent(table, getHeaderValue(), false, false, -1, -1).getPreferredSize().height;
		return new Dimension(width, height);
	}

	/** The width the group's header cell needs to show its title. */
	public int getPreferredWidth(JTable table) {
		TableCellRenderer r = getHeaderRenderer() != null ? getHeaderRenderer() : table.getTableHeader() == null ? null : table.getTableHeader().getDefaultRenderer();
		return r == null ? 0 : r.getTableCellRendererComponent(table, getHeaderValue(), false, false, -1, -1).getPreferredSize().width;
	}

	/** Levels of groups, this one included. */
	int getDepth() {
		int depth = 0;
		for (TableColumn c : columns) {
			if (c instanceof TableColumnGroup) {
				depth = Math.max(depth, ((TableColumnGroup) c).getDepth());
			}
		}
		return depth + 1;
	}
}
