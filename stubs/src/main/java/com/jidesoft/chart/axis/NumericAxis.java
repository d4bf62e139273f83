/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.axis.NumericAxis (commercial, not served by any registry): a chart axis over a numeric range.
 */
package com.jidesoft.chart.axis;

public class NumericAxis extends Axis {
}
