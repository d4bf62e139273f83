/*
 * Stand-in for JIDE Components' com.jidesoft.tooltip.BalloonShape (commercial, not served by
 * any registry): the outline of a BalloonTip.
 */
package com.jidesoft.tooltip;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Shape;

public interface BalloonShape {
	/** The outline of a balloon holding content of the given size. */
	Shape createShape(Dimension contentSize);

	/** Room around the content inside the outline. */
	Insets getInsets(Dimension contentSize);

	/** Where the arrow's tip is, relative to the balloon's corner. */
	Point getHotSpot(Dimension contentSize);
}
