/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.Orientation (commercial, not served by any
 * registry): the direction of a chart's bars.
 */
package com.jidesoft.chart;

public enum Orientation {
	horizontal, vertical
}
