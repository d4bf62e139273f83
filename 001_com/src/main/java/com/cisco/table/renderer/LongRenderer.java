/*
 * Turns a non-empty String into a Long before number formatting, so "9000000000" renders like that
 * number. A String that fails to parse renders as empty text.
 */
package com.cisco.table.renderer;

public class LongRenderer extends NumberRenderer {
	public LongRenderer() {
	}
	
	public LongRenderer(boolean formatNumbers) {
		super(formatNumbers);
	}
	
	public void setValue(Object value) {
		if ((value != null) && (value instanceof String) && (value.toString().length() > 0)) {
			try {
				value = new Long((String)value);
			}
			catch (NumberFormatException e) {
				value = "";
			}
		}
		super.setValue(value);
	}
}
