package com.cisco.table.renderer;

import com.jidesoft.grid.NumberCellRenderer;

import java.text.NumberFormat;

/**
 * Renders a Number through the default locale's NumberFormat, created on first use, unless the
 * renderer was built with formatNumbers false. Strings and other values show their toString, and
 * null shows as empty text.
 */
public class NumberRenderer extends NumberCellRenderer {
	NumberFormat format;
	boolean formatNumbers = true;
	
	public NumberRenderer() {
	}
	
	public NumberRenderer(boolean formatNumbers) {
		this.formatNumbers = formatNumbers;
	}
	
	public void setValue(Object value) {
		if (value == null || (value.toString().length() == 0)) {
			value = "";
		}
		if (formatNumbers && format == null) {
			format = NumberFormat.getInstance();
		}
		// For example, 1234567 may show as "1,234,567" in a comma-grouping locale, while with
		// formatNumbers false it shows as "1234567".
		setText(formatNumbers && (value instanceof Number) && (value.toString().length() != 0) ? 
			format.format(value) : value.toString());
	}
}
