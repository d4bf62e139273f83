/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.DefaultGroupRow (commercial, not served by any
 * registry): a row of a DefaultGroupTableModel standing for one group.
 */
package com.jidesoft.grid;

import java.util.List;

public class DefaultGroupRow extends DefaultExpandableRow {
	private final List<Integer> columns;
	private final List<Object> values;

	public DefaultGroupRow(List<Integer> columns, List<Object> values) {
		this.columns = columns;
		this.values = values;
	}

	boolean sameGroup(DefaultGroupRow other) {
		return columns.equals(other.columns) && values.equals(other.values);
	}

	public int getNumberOfConditions() {
		return columns.size();
	}

	public int getConditionColumn(int i) {
		return columns.get(i);
	}

	public Object getConditionValue(int i) {
		return values.get(i);
	}

	/** The group row itself is the value of its first cell, for a renderer to label. */
	public Object getValueAt(int columnIndex) {
		return columnIndex == 0 ? this : null;
	}

	/** Rows below this group that are not groups themselves. */
	public int getAllVisibleChildrenCount() {
		int count = 0;
		if (getChildren() != null) {
			for (Object child : getChildren()) {
				count += child instanceof DefaultGroupRow ? ((DefaultGroupRow) child).getAllVisibleChildrenCount() : 1;
			}
		}
		return count;
	}
}
