/*
 * Shows a value as a date in the default locale's date format, which is created on first use; null
 * shows as empty text.
 */
package com.cisco.table.renderer;

import java.text.DateFormat;

public class DateRenderer extends ValueCellRenderer {
	DateFormat dateFormat;
	
	public void setValue(Object value) {
		if (dateFormat == null) {
			dateFormat = DateFormat.getDateInstance();
		}
		setText(value == null ? "" : dateFormat.format(value));
	}
}
