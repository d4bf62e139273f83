/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.PointShape (commercial, not served by any
 * registry): the mark drawn at each point of a series.
 */
package com.jidesoft.chart;

public enum PointShape {
	BOX, DISC, DIAMOND, UP_TRIANGLE
}
