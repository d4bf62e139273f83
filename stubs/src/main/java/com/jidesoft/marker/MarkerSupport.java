/*
 * Stand-in for JIDE's com.jidesoft.marker.MarkerSupport (commercial, not served by any registry):
 * maps between marker offsets (rows, characters) and positions on the marker stripe, and scrolls the marked component.
 */
package com.jidesoft.marker;

import com.jidesoft.range.IntegerRange;

import java.awt.Point;

public interface MarkerSupport {
	MarkerModel getMarkerModel();

	void setMarkerModel(MarkerModel model);

	/** Where the index sits on a stripe that is maximum pixels high; null when it cannot be mapped. */
	Point indexToPoint(int index, int maximum);

	/** The indexes under the point of a stripe that is maximum pixels high; null when it cannot be mapped. */
	IntegerRange pointToIndexRange(Point p, int maximum);

	/** Scrolls the component to show the indexes from startIndex to endIndex, selecting them if asked. */
	void scrollTo(int startIndex, int endIndex, boolean select);
}
