/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.axis.TimeAxis (commercial, not served by any registry): a chart axis over a range of times.
 */
package com.jidesoft.chart.axis;

public class TimeAxis extends NumericAxis {
}
