/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.model.Chartable (commercial, not served by any
 * registry): a point of a chart.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

public interface Chartable {
	Positionable getX();

	Positionable getY();

	Highlight getHighlight();
}
