/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.NotFilter (commercial, not served by any
 * registry): filters what another filter keeps.
 */
package com.jidesoft.filter;

import com.jidesoft.converter.ConverterContext;

public class NotFilter<T> extends AbstractFilter<T> {
	private Filter<T> filter;

	public NotFilter() {
	}

	public NotFilter(Filter<T> filter) {
		this.filter = filter;
	}

	/** The inner filter's full preference. */
	public String getPreference(Class<?> type, ConverterContext context) {
		return filter == null ? "" : FilterUtils.getFilterPreference(filter, type, context);
	}

	@SuppressWarnings("unchecked")
	public void setPreference(String preference, Class<?> type, ConverterContext context) {
		filter = (Filter<T>) FilterUtils.setFilterPreference(preference, type, context);
	}

	public boolean isFilterValid() {
		return filter != null;
	}

	public Filter<T> getFilter() {
		return filter;
	}

	public boolean isValueFiltered(T value) {
		return !filter.isValueFiltered(value);
	}
}
