/*
 * Stand-in for JIDE's com.jidesoft.marker.MarkerStripePainter (commercial, not served by any registry):
 * paints one marker on the marker stripe.
 */
package com.jidesoft.marker;

import java.awt.Graphics;
import java.awt.Rectangle;

public interface MarkerStripePainter {
	void paint(MarkerArea area, Graphics g, Marker marker, Rectangle rect);

	/** The tallest a painted marker gets, kept free at the bottom of the stripe. */
	int getMaxStripeHeight();
}
