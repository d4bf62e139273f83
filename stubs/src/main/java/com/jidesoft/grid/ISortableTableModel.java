/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.ISortableTableModel: a table model that shows its
 * rows sorted by one or more columns.
 */
package com.jidesoft.grid;

import java.util.List;

import javax.swing.table.TableModel;

public interface ISortableTableModel extends TableModel {
	void sortColumn(int column);

	void sortColumn(int column, boolean reset, boolean ascending);

	void unsort();

	/**
	 * Sorts by the column, ascending, or reverses it if already sorted by it; addToSort keeps the other sorting
	 * columns (sorting by this one after them), else they are dropped.
	 */
	default void toggleSortOrder(int column, boolean addToSort) {
		sortColumn(column, !addToSort, !isColumnSorted(column) || !isColumnAscending(column));
	}

	/** Drops every sorting column: the rows show in the inner model's order. */
	void reset();

	void setSortingColumns(List<SortItem> items);

	boolean isColumnSorted(int column);

	boolean isColumnAscending(int column);

	List<SortItem> getSortingColumns();

	void addSortListener(SortListener listener);

	void removeSortListener(SortListener listener);

	/** One column the rows are sorted by, and its direction. */
	class SortItem {
		private final int column;
		boolean ascending;

		public SortItem(int column) {
			this(column, true);
		}

		public SortItem(int column, boolean ascending) {
			this.column = column;
			this.ascending = ascending;
		}

		public int getColumn() {
			return column;
		}

		public boolean isAscending() {
			return ascending;
		}

		public void setAscending(boolean ascending) {
			this.ascending = ascending;
		}

		public void reverse() {
			ascending = !ascending;
		}
	}
}
