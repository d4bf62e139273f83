/*
 * Subclasses the shared date chooser without adding behaviour; both constructors only delegate.
 */
package com.cisco.pdm.gui.widgets;

import java.util.Date;

public class DateField extends com.cisco.dmcommon.gui.widgets.DateChooser {

	public DateField() {
		super();
	}

	public DateField(Date date) {
		super(date);
	}

}
