/*
 * Stand-in for JIDE's com.jidesoft.list.FilterableListModel (commercial, not served by any registry):
 * shows the elements of another list model that its filters keep.
 */
package com.jidesoft.list;

import com.jidesoft.filter.Filter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class FilterableListModel extends DefaultListModelWrapper {
	private final List<Filter<Object>> filters = new ArrayList<Filter<Object>>();
	private boolean filtersApplied = true;

	public FilterableListModel(ListModel<?> model) {
		super(model);
	}

	public FilterableListModel(Object[] items) {
		this(listOf(items));
	}

	private static DefaultListModel<Object> listOf(Object[] items) {
		DefaultListModel<Object> model = new DefaultListModel<Object>();
		for (Object o : items) {
			model.addElement(o);
		}
		return model;
	}

	@SuppressWarnings("unchecked")
	public void addFilter(Filter<?> filter) {
		filters.add((Filter<Object>) filter);
	}

	public void removeAllFilters() {
		filters.clear();
	}

	public boolean isFiltersApplied() {
		return filtersApplied;
	}

	public void setFiltersApplied(boolean applied) {
		filtersApplied = applied;
		refresh();
	}

	@SuppressWarnings("unchecked")
	protected void reindex() {
		if (!filtersApplied || filters.isEmpty()) {
			_indexes = null;
			return;
		}
		List<Integer> kept = new ArrayList<Integer>();
		for (int i = 0; i < _model.getSize(); i++) {
			boolean filtered = false;
			for (Filter<Object> f : filters) {
				if (f.isEnabled()) {
					if (f instanceof ListFilter) {
						((ListFilter<Object>) f).setRowIndex(i);
					}
					filtered |= f.isValueFiltered(_model.getElementAt(i));
				}
			}
			if (!filtered) {
				kept.add(i);
			}
		}
		_indexes = new int[kept.size()];
		for (int i = 0; i < _indexes.length; i++) {
			_indexes[i] = kept.get(i);
		}
	}
}
