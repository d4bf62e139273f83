/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.axis.NumericAxis (commercial, not served by any
 * registry): a chart axis over a numeric range.
 */
package com.jidesoft.chart.axis;

import com.jidesoft.range.NumericRange;

public class NumericAxis extends Axis {
	public NumericAxis() {
		super(new NumericRange(0, 1));
	}

	public NumericAxis(String label) {
		super(new NumericRange(0, 1), label);
	}

	public NumericAxis(NumericRange range) {
		super(range);
	}
}
