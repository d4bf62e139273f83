/*
 * Adds nothing to DateModel; each constructor passes straight to the matching superclass
 * constructor.
 */
package com.cisco.pdm.widgets;

import com.cisco.common.ui.widgets.DateModel;

import java.util.Date;

public class DateValue extends DateModel {

    public DateValue() {
        super();
    }

    public DateValue(Date value) {
        super(value);
    }
}
