/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.ChartType (commercial, not served by any
 * registry): whether a Chart draws against x and y axes or as a pie.
 */
package com.jidesoft.chart;

public enum ChartType {
	XY, PIE
}
