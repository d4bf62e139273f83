/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.MultipleValuesFilter (commercial, not served by
 * any registry): keeps the values equal to one of several values.
 */
package com.jidesoft.grid;

import com.jidesoft.grouper.ObjectGrouper;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.filter.AbstractFilter;

import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class MultipleValuesFilter<T> extends AbstractFilter<T> {
	private T[] values;

	public MultipleValuesFilter() {
	}

	public MultipleValuesFilter(T[] values) {
		this.values = values;
	}

	public boolean isFilterValid() {
		return values != null;
	}

	/** The values as text, each by the jide-oss converter for the column type, joined by new lines. */
	public String getPreference(Class<?> type, ConverterContext context) {
		StringBuilder sb = new StringBuilder();
		for (T v : values) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(URLEncoder.encode(String.valueOf(ObjectConverterManager.toString(v, type, context)), StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	public void setPreference(String preference, Class<?> type, ConverterContext context) {
		String[] items = preference.length() == 0 ? new String[0] : preference.split("\n");
		Object[] parsed = (Object[]) Array.newInstance(type == null || type.isPrimitive() ? Object.class : type, items.length);
		for (int i = 0; i < items.length; i++) {
			parsed[i] = ObjectConverterManager.fromString(URLDecoder.decode(items[i], StandardCharsets.UTF_8), type, context);
		}
		values = (T[]) parsed;
	}

	public T[] getValues() {
		return values;
	}

	public void setValues(T[] values) {
		this.values = values;
	}

	public boolean isValueFiltered(T v) {
		v = grouped(v);
		for (T value : values) {
			if (value == null ? v == null : value.equals(v)) {
				return false;
			}
		}
		return true;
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
