/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.render.RaisedBarRenderer (commercial, not
 * served by any registry): draws a chart's bars raised.
 */
package com.jidesoft.chart.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

public class RaisedBarRenderer {
	/** Fills the bar and shades its edges to look raised. */
	public void renderBar(Graphics2D g, Rectangle bar, Paint paint) {
		g.setPaint(paint);
		g.fill(bar);
		if (paint instanceof Color) {
			g.setColor(((Color) paint).brighter());
			g.drawLine(bar.x, bar.y, bar.x + bar.width - 1, bar.y);
			g.drawLine(bar.x, bar.y, bar.x, bar.y + bar.height - 1);
			g.setColor(((Color) paint).darker());
			g.drawLine(bar.x + bar.width - 1, bar.y, bar.x + bar.width - 1, bar.y + bar.height - 1);
			g.drawLine(bar.x, bar.y + bar.height - 1, bar.x + bar.width - 1, bar.y + bar.height - 1);
		}
	}
}
