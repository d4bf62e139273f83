/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.axis.Axis (commercial, not served by any registry): one axis of a chart and its range.
 */
package com.jidesoft.chart.axis;

public class Axis {
}
