/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.model.ChartCategory (commercial, not served by
 * any registry): a named position on a category axis.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;

public class ChartCategory<T> extends Category<T> {
	public ChartCategory(T value) {
		super(value);
	}

	public ChartCategory(String name, T value) {
		super(name, value);
	}

	public ChartCategory(T value, CategoryRange<T> range) {
		super(value, range);
	}
}
