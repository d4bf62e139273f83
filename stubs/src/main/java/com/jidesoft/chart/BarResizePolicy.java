/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.BarResizePolicy (commercial, not served by any
 * registry): how a chart sizes its bars.
 */
package com.jidesoft.chart;

public enum BarResizePolicy {
	RESIZE_OFF, RESIZE_ON
}
