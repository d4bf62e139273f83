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

	/** Whether every row of the column shows its value through the same converter. */
	boolean isSameConverterAt(int column);

	/** The distinct values of the column, sorted by the comparator (unsorted if null). */
	Object[] getPossibleValues(int column, java.util.Comparator comparator);

	/** The distinct values of the column, each followed by the converter context it shows with. */
	Object[] getPossibleValuesAndConverters(int column, java.util.Comparator comparator);

	/** Whether the header offers a filter list for the column. */
	boolean isColumnAutoFilterable(int column);

	/** The filters the user may pick from the column's filter list besides its values. */
	DynamicTableFilter[] getDynamicTableFilters(int column);

	/** Whether the column's filter list offers the custom filter editor. */
	boolean isAllowCustomFilter(int column);

	/** The renderer of the column's filter list; null for the header's own. */
	javax.swing.ListCellRenderer getListCellRenderer(int column);

	/** Whether the filter list draws its values with the table's cell renderer. */
	boolean isUseTableCellRenderer(int column);
}
