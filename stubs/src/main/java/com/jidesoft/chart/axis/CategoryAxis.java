/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.axis.CategoryAxis (commercial, not served by
 * any registry): a chart axis over categories.
 */
package com.jidesoft.chart.axis;

import com.jidesoft.range.CategoryRange;

public class CategoryAxis extends Axis {
	public CategoryAxis(CategoryRange<?> range) {
		super(range);
	}

	public CategoryAxis(CategoryRange<?> range, String label) {
		super(range, label);
	}
}
