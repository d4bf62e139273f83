/*
 * Stand-in for JIDE Components' com.jidesoft.tooltip.shadows.LeftBottomBackward (commercial,
 * not served by any registry): a shadow falling to the lower left.
 */
package com.jidesoft.tooltip.shadows;

import com.jidesoft.tooltip.ShadowStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class LeftBottomBackward implements ShadowStyle {
	public void paintShadow(Graphics2D g, Shape balloon) {
		g.setColor(new Color(0, 0, 0, 50));
		g.fill(AffineTransform.getTranslateInstance(-4, 4).createTransformedShape(balloon));
	}
}
