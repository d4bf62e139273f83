/*
 * Turns a non-empty String into an Integer before number formatting, so "42" renders like the
 * number 42. A String that fails to parse renders as empty text.
 */
package com.cisco.table.renderer;

public class IntegerRenderer extends NumberRenderer {
	public IntegerRenderer() {
	}
	
	public IntegerRenderer(boolean formatNumbers) {
		super(formatNumbers);
	}
	
	public void setValue(Object value) {
		if ((value != null) && (value instanceof String) && (value.toString().length() > 0)) {
			try {
				value = new Integer((String)value);
			}
			catch (NumberFormatException e) {
				value = "";
			}
		}
		super.setValue(value);
	}
}
