/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.SingleValueFilter (commercial, not served by any
 * registry): keeps the values equal to one value.
 */
package com.jidesoft.grid;

import com.jidesoft.grouper.ObjectGrouper;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.filter.AbstractFilter;

public class SingleValueFilter<T> extends AbstractFilter<T> {
	private T value;

	public SingleValueFilter() {
	}

	public SingleValueFilter(T value) {
		this.value = value;
	}

	/** The value as text, by the jide-oss converter for the column type. */
	public String getPreference(Class<?> type, ConverterContext context) {
		return value == null ? "" : ObjectConverterManager.toString(value, type, context);
	}

	@SuppressWarnings("unchecked")
	public void setPreference(String preference, Class<?> type, ConverterContext context) {
		value = preference.length() == 0 ? null : (T) ObjectConverterManager.fromString(preference, type, context);
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public boolean isValueFiltered(T v) {
		v = grouped(v);
		return value == null ? v != null : !value.equals(v);
	}

	private ObjectGrouper objectGrouper;

	/** With a grouper, the filter tests the group each value falls in instead of the value. */
	public void setObjectGrouper(ObjectGrouper objectGrouper) {
		this.objectGrouper = objectGrouper;
	}

	@SuppressWarnings("unchecked")
	private T grouped(T v) {
		return objectGrouper == null ? v : (T) objectGrouper.getValue(v);
	}
}
