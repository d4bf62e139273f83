/*
 * Stand-in for JIDE Components' com.jidesoft.tooltip.ShadowStyle (commercial, not served by
 * any registry): the shadow of a BalloonTip.
 */
package com.jidesoft.tooltip;

import java.awt.Graphics2D;
import java.awt.Shape;

public interface ShadowStyle {
	/** Paints the shadow the outline casts. */
	void paintShadow(Graphics2D g, Shape balloon);
}
