/*
 * Stand-in for JIDE's com.jidesoft.marker.DefaultMarkerStripePainter (commercial, not served by any registry):
 * paints a marker as a bar in the colour the area registers for its type.
 */
package com.jidesoft.marker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class DefaultMarkerStripePainter implements MarkerStripePainter {
	private static final int MAX_STRIPE_HEIGHT = 3;

	public void paint(MarkerArea area, Graphics g, Marker marker, Rectangle rect) {
		Color color = area.getMarkerColor(marker.getType());
		int height = Math.max(1, rect.height);
		g.setColor(color);
		g.fillRect(rect.x, rect.y, rect.width, height);
		g.setColor(color.darker());
		g.drawRect(rect.x, rect.y, rect.width, height);
	}

	public int getMaxStripeHeight() {
		return MAX_STRIPE_HEIGHT;
	}
}
