/*
 * Stand-in for JIDE's com.jidesoft.marker.MarkerEyePainter (commercial, not served by any registry):
 * paints the marker eye (the box above the stripe showing the overall state).
 */
package com.jidesoft.marker;

import java.awt.Graphics;
import java.awt.Rectangle;

public interface MarkerEyePainter {
	void paint(MarkerArea area, Graphics g, Rectangle rect);

	String getToolTipText(MarkerArea area);
}
