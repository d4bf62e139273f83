/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.Filter (commercial, not served by any
 * registry): decides whether a value is filtered out.
 */
package com.jidesoft.filter;

public interface Filter<T> {
	boolean isValueFiltered(T value);

	boolean isEnabled();

	void setEnabled(boolean enabled);
}
