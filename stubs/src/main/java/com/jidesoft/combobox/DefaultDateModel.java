/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.DefaultDateModel (commercial, not served by
 * any registry): the date format a DateComboBox shows.
 */
package com.jidesoft.combobox;

import java.text.DateFormat;

public class DefaultDateModel implements DateModel {
	private DateFormat dateFormat = DateFormat.getDateInstance();

	public DateFormat getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}
}
