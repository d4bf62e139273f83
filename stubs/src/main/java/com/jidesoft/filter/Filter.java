/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.Filter (commercial, not served by any
 * registry): decides whether a value is filtered out.
 */
package com.jidesoft.filter;

import com.jidesoft.converter.ConverterContext;

public interface Filter<T> {
	String getName();

	boolean isValueFiltered(T value);

	boolean isEnabled();

	void setEnabled(boolean enabled);

	/** The filter's settings as text (no tabs), read back by setPreference. */
	String getPreference(Class<?> type, ConverterContext context);

	void setPreference(String preference, Class<?> type, ConverterContext context);

	/** The factory that made the filter (the filters of a header's filter menu), or null. */
	default FilterFactory getFilterFactory() {
		return null;
	}
}
