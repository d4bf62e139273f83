/*
 * Stand-in for JIDE's com.jidesoft.margin.RowMarginPainter (commercial, not served by any registry):
 * paints over the rows of a row margin, in layers.
 */
package com.jidesoft.margin;

import java.awt.Graphics;
import java.awt.Rectangle;

public interface RowMarginPainter {
	int getLayer();

	void paint(Graphics g, Rectangle rowRect, int row);
}
