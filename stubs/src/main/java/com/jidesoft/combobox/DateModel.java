/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.DateModel (commercial, not served by any
 * registry): the date format a DateComboBox shows.
 */
package com.jidesoft.combobox;

import java.text.DateFormat;
import java.util.Calendar;

public interface DateModel {
	DateFormat getDateFormat();

	void setDateFormat(DateFormat format);

	/** Whether the date may be chosen. */
	boolean isValidDate(Calendar date);
}
