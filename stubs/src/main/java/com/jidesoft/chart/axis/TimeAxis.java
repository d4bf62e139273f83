/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.axis.TimeAxis (commercial, not served by any
 * registry): a chart axis over a range of times.
 */
package com.jidesoft.chart.axis;

import com.jidesoft.range.TimeRange;

import java.text.DateFormat;
import java.util.Date;

public class TimeAxis extends NumericAxis {
	private DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

	public TimeAxis() {
		setRange(new TimeRange(System.currentTimeMillis() - 60000L, System.currentTimeMillis()));
	}

	public DateFormat getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	/** Ticks are labelled as times. */
	public String format(double position, String label) {
		return dateFormat.format(new Date((long) position));
	}
}
