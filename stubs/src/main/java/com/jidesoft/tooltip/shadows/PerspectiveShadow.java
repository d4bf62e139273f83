/*
 * Stand-in for JIDE Components' com.jidesoft.tooltip.shadows.PerspectiveShadow (commercial,
 * not served by any registry): a perspective shadow.
 */
package com.jidesoft.tooltip.shadows;

import com.jidesoft.tooltip.ShadowStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class PerspectiveShadow implements ShadowStyle {
	private double xRatio = 0.9;
	private double yRatio = 0.3;

	/** How far right the shadow falls, as a share of the outline's width. */
	public void setXRatio(double xRatio) {
		this.xRatio = xRatio;
	}

	/** How tall the shadow is, as a share of the outline's height. */
	public void setYRatio(double yRatio) {
		this.yRatio = yRatio;
	}

	public void paintShadow(Graphics2D g, Shape balloon) {
		Rectangle b = balloon.getBounds();
		AffineTransform t = new AffineTransform();
		t.translate(b.x + b.width * (1 - xRatio) / 2 + 6, b.y + b.height * (1 - yRatio));
		t.scale(xRatio, yRatio);
		t.translate(-b.x, -b.y);
		g.setColor(new Color(0, 0, 0, 50));
		g.fill(t.createTransformedShape(balloon));
	}
}
