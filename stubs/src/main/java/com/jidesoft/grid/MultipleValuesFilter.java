/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.MultipleValuesFilter (commercial, not served by
 * any registry): keeps the values equal to one of several values.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.AbstractFilter;

public class MultipleValuesFilter<T> extends AbstractFilter<T> {
	private T[] values;

	public MultipleValuesFilter(T[] values) {
		this.values = values;
	}

	public T[] getValues() {
		return values;
	}

	public void setValues(T[] values) {
		this.values = values;
	}

	public boolean isValueFiltered(T v) {
		for (T value : values) {
			if (value == null ? v == null : value.equals(v)) {
				return false;
			}
		}
		return true;
	}
}
