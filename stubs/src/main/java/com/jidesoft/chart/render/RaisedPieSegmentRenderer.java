/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.render.RaisedPieSegmentRenderer (commercial,
 * not served by any registry): draws a pie chart's segments raised.
 */
package com.jidesoft.chart.render;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

public class RaisedPieSegmentRenderer {
	private SimplePieLabelRenderer pieLabelRenderer;
	private boolean alwaysShowOutlines;
	private float outlineWidth = 1f;

	public void setPieLabelRenderer(SimplePieLabelRenderer pieLabelRenderer) {
		this.pieLabelRenderer = pieLabelRenderer;
	}

	public void setAlwaysShowOutlines(boolean alwaysShowOutlines) {
		this.alwaysShowOutlines = alwaysShowOutlines;
	}

	public void setOutlineWidth(float outlineWidth) {
		this.outlineWidth = outlineWidth;
	}

	/** Fills one segment, outlines it and labels it. */
	public void renderSegment(Graphics2D g, Rectangle pie, double start, double extent, Paint paint, String label) {
		// In this stub each segment is filled flat and given only a darker outline, unlike JIDE
		// Charts, whose raised renderer shades segments to look raised.
		Arc2D arc = new Arc2D.Double(pie.x, pie.y, pie.width, pie.height, start, extent, Arc2D.PIE);
		g.setPaint(paint);
		g.fill(arc);
		if (alwaysShowOutlines || extent < 360) {
			g.setColor(paint instanceof Color ? ((Color) paint).darker() : Color.DARK_GRAY);
			g.setStroke(new BasicStroke(outlineWidth));
			g.draw(arc);
		}
		if (pieLabelRenderer != null && label != null) {
			pieLabelRenderer.renderLabel(g, pie, start + extent / 2, label);
		}
	}
}
