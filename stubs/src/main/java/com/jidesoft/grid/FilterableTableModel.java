/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.FilterableTableModel: shows the rows of another
 * table model that its filters keep, while the filters are applied. A column filter hides a
 * row whose value in that column it filters; an all-columns filter hides a row whose every
 * value it filters (a row filter over a model of rows: a row that it filters).
 */
package com.jidesoft.grid;

import com.jidesoft.swing.StringConverter;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.ListCellRenderer;

import com.jidesoft.filter.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class FilterableTableModel extends DefaultTableModelWrapper implements IFilterableTableModel {
	private final List<FilterItem> filterItems = new ArrayList<FilterItem>();
	private boolean filtersApplied;

	public FilterableTableModel(TableModel model) {
		super(model);
	}

	public void addFilter(int column, Filter<?> filter) {
		filterItems.add(new FilterItem(column, filter));
	}

	public void addFilter(Filter<?> filter) {
		addFilter(ALL_COLUMNS, filter);
	}

	public void removeFilter(int column, Filter<?> filter) {
		for (int i = filterItems.size() - 1; i >= 0; i--) {
			FilterItem item = filterItems.get(i);
			if (item.getColumn() == column && item.getFilter() == filter) {
				filterItems.remove(i);
			}
		}
	}

	public void removeAllFilters() {
		filterItems.clear();
	}

	public void clearFilters() {
		removeAllFilters();
	}

	public void addFilter(FilterItem item) {
		filterItems.add(item);
	}

	private boolean andMode = true;
	private boolean adjusting;
	private boolean filteringPaused;

	public boolean isAndMode() {
		return andMode;
	}

	public void setAndMode(boolean andMode) {
		this.andMode = andMode;
	}

	public boolean isAdjusting() {
		return adjusting;
	}

	public void setAdjusting(boolean adjusting) {
		this.adjusting = adjusting;
		if (!adjusting) {
			refresh();
		}
	}

	public boolean isFilteringPaused() {
		return filteringPaused;
	}

	public void setFilteringPaused(boolean paused) {
		filteringPaused = paused;
		if (!paused) {
			refresh();
		}
	}

	public List<FilterItem> getFilterItems() {
		return Collections.unmodifiableList(filterItems);
	}

	public Filter<?>[] getFilters(int column) {
		List<Filter<?>> filters = new ArrayList<Filter<?>>();
		for (FilterItem item : filterItems) {
			if (item.getColumn() == column) {
				filters.add(item.getFilter());
			}
		}
		return filters.toArray(new Filter<?>[filters.size()]);
	}

	public boolean hasFilter() {
		return !filterItems.isEmpty();
	}

	public boolean isFiltersApplied() {
		return filtersApplied;
	}

	public void setFiltersApplied(boolean apply) {
		filtersApplied = apply;
		refresh();
	}

	/** Runs the filters again over every row. */
	public void refresh() {
		if (adjusting || filteringPaused) {
			return;
		}
		reindex();
		fireTableDataChanged();
	}

	protected boolean affectsOrder(TableModelEvent e) {
		return filtersApplied && hasFilter();
	}

	protected void reindex() {
		if (!filtersApplied || filterItems.isEmpty()) {
			_indexes = null;
			return;
		}
		List<Integer> kept = new ArrayList<Integer>();
		for (int r = 0; r < _model.getRowCount(); r++) {
			if (!isRowFiltered(r)) {
				kept.add(r);
			}
		}
		_indexes = new int[kept.size()];
		for (int i = 0; i < _indexes.length; i++) {
			_indexes[i] = kept.get(i);
		}
	}

	private boolean isRowFiltered(int row) {
		boolean anyColumnFilter = false;
		for (FilterItem item : filterItems) {
			if (!item.getFilter().isEnabled()) {
				continue;
			}
			if (!andMode && item.getColumn() != ALL_COLUMNS) {
				anyColumnFilter = true;
				if (item.getColumn() < _model.getColumnCount() && !isValueFiltered(item.getFilter(), row, item.getColumn())) {
					return false;
				}
				continue;
			}
			if (item.getColumn() == ALL_COLUMNS && item.getFilter() instanceof AbstractTableRowFilter
					&& _model instanceof TableRowModel) {
				// A row filter of all columns over a model of rows is asked about the row itself.
				if (isValueFiltered(item.getFilter(), row, ALL_COLUMNS)) {
					return true;
				}
			} else if (item.getColumn() == ALL_COLUMNS) {
				boolean all = _model.getColumnCount() > 0;
				for (int c = 0; c < _model.getColumnCount() && all; c++) {
					all = isValueFiltered(item.getFilter(), row, c);
				}
				if (all) {
					return true;
				}
			} else if (item.getColumn() < _model.getColumnCount() && isValueFiltered(item.getFilter(), row, item.getColumn())) {
				return true;
			}
		}
		return anyColumnFilter;
	}

	@SuppressWarnings("unchecked")
	private boolean isValueFiltered(Filter<?> filter, int row, int column) {
		if (filter instanceof AbstractTableRowFilter) {
			AbstractTableRowFilter<?> f = (AbstractTableRowFilter<?>) filter;
			f.setTableModel(_model);
			f.setRowIndex(row);
			f.setColumnIndex(column);
		}
		Object value = column == ALL_COLUMNS ? ((TableRowModel<?>) _model).getRowAt(row) : _model.getValueAt(row, column);
		return ((Filter<Object>) filter).isValueFiltered(value);
	}

	/** The columns of this model show every row through one converter. */
	public boolean isSameConverterAt(int column) {
		return true;
	}

	@SuppressWarnings("unchecked")
	public Object[] getPossibleValues(int column, Comparator comparator) {
		Set<Object> values = new LinkedHashSet<Object>();
		for (int r = 0; r < _model.getRowCount(); r++) {
			values.add(_model.getValueAt(r, column));
		}
		Object[] result = values.toArray();
		if (comparator != null) {
			Arrays.sort(result, comparator);
		}
		return result;
	}

	/** Every row converts alike here, so the values stand without converter contexts. */
	public Object[] getPossibleValuesAndConverters(int column, Comparator comparator) {
		return getPossibleValues(column, comparator);
	}

	public boolean isColumnAutoFilterable(int column) {
		return true;
	}

	/** No filters are added beside the column's values. */
	public DynamicTableFilter[] getDynamicTableFilters(int column) {
		return new DynamicTableFilter[0];
	}

	/** The custom filter editor is not offered. */
	public boolean isAllowCustomFilter(int column) {
		return false;
	}

	public ListCellRenderer getListCellRenderer(int column) {
		return null;
	}

	public boolean isUseTableCellRenderer(int column) {
		return false;
	}

	/** No converter changes the column titles. */
	public StringConverter getTitleConverter(int column) {
		return null;
	}
}
