/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.SingleValueFilter (commercial, not served by any
 * registry): keeps the values equal to one value.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.AbstractFilter;

public class SingleValueFilter<T> extends AbstractFilter<T> {
	private T value;

	public SingleValueFilter(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public boolean isValueFiltered(T v) {
		return value == null ? v != null : !value.equals(v);
	}
}
