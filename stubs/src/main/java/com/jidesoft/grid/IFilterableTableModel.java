/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.IFilterableTableModel: a table model that hides
 * the rows its filters filter out.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.Filter;

import java.util.List;

import javax.swing.table.TableModel;

public interface IFilterableTableModel extends TableModel {
	int ALL_COLUMNS = -1;

	void addFilter(int column, Filter<?> filter);

	void addFilter(Filter<?> filter);

	void removeFilter(int column, Filter<?> filter);

	void removeAllFilters();

	void clearFilters();

	void addFilter(FilterItem item);

	/** Whether a row must pass every column filter (true) or one of them (false). */
	boolean isAndMode();

	void setAndMode(boolean andMode);

	boolean isAdjusting();

	/** While adjusting, changes to the filters wait for adjusting to end before rows are filtered again. */
	void setAdjusting(boolean adjusting);

	boolean isFilteringPaused();

	/** While paused, the rows shown stay as they are. */
	void setFilteringPaused(boolean paused);

	boolean isFiltersApplied();

	void setFiltersApplied(boolean apply);

	boolean hasFilter();

	List<FilterItem> getFilterItems();

	/** The filters of a column (ALL_COLUMNS for the all-columns filters). */
	Filter<?>[] getFilters(int column);

	void refresh();

	/** A filter and the column it tests (ALL_COLUMNS for any column). */
	class FilterItem {
		private final int column;
		private final Filter<?> filter;

		public FilterItem(int column, Filter<?> filter) {
			this.column = column;
			this.filter = filter;
		}

		public int getColumn() {
			return column;
		}

		public Filter<?> getFilter() {
			return filter;
		}
	}
}
