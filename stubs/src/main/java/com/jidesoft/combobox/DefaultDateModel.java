/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.DefaultDateModel (commercial, not served by
 * any registry): the date format a DateComboBox shows.
 */
package com.jidesoft.combobox;

import java.text.DateFormat;
import java.util.Calendar;

public class DefaultDateModel implements DateModel {
	private DateFormat dateFormat = DateFormat.getDateInstance();

	public DateFormat getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	/** No range is set on this model: every date may be chosen. */
	public boolean isValidDate(Calendar date) {
		return true;
	}
}
