package com.cisco.table.renderer;

/**
 * Shows a number as a percentage, for example 45 as "45%". Other values are shown as their
 * toString, and null or empty values as blank.
 */
public class PercentRenderer extends NumberRenderer {
	public PercentRenderer() {
	}

	public void setValue(Object value) {
		super.setValue(value);
		if (value instanceof Number) {
			setText(getText() + "%");
		}
	}
}
