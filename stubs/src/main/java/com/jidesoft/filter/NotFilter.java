/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.NotFilter (commercial, not served by any
 * registry): filters what another filter keeps.
 */
package com.jidesoft.filter;

public class NotFilter<T> extends AbstractFilter<T> {
	private final Filter<T> filter;

	public NotFilter(Filter<T> filter) {
		this.filter = filter;
	}

	public Filter<T> getFilter() {
		return filter;
	}

	public boolean isValueFiltered(T value) {
		return !filter.isValueFiltered(value);
	}
}
