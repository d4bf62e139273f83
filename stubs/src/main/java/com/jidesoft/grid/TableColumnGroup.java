/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableColumnGroup (commercial, not served by any
 * registry): a header cell spanning several columns of a NestedTableHeader.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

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
