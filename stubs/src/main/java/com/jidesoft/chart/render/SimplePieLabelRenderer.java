/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.render.SimplePieLabelRenderer (commercial, not
 * served by any registry): labels a pie chart's segments.
 */
package com.jidesoft.chart.render;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class SimplePieLabelRenderer {
	/** Writes the label beside the segment, at the middle of its arc. */
	public void renderLabel(Graphics2D g, Rectangle pie, double middleAngle, String label) {
		double rad = Math.toRadians(middleAngle);
		int cx = pie.x + pie.width / 2;
		int cy = pie.y + pie.height / 2;
		int x = cx + (int) (Math.cos(rad) * (pie.width / 2 + 8));
		int y = cy - (int) (Math.sin(rad) * (pie.height / 2 + 8));
		FontMetrics fm = g.getFontMetrics();
		if (Math.cos(rad) < 0) {
			x -= fm.stringWidth(label);
		}
		g.setColor(Color.BLACK);
		g.drawString(label, x, y + fm.getAscent() / 2);
	}
}
