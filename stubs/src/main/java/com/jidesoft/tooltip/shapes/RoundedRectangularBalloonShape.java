/*
 * Stand-in for JIDE Components' com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape
 * (commercial, not served by any registry): a rounded rectangle balloon outline.
 */
package com.jidesoft.tooltip.shapes;

import com.jidesoft.tooltip.BalloonShape;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.SwingConstants;

public class RoundedRectangularBalloonShape implements BalloonShape {
	private static final int ARROW = 14;
	private double arrowLeftRatio = 0.2;
	private double arrowRightRatio = 0.3;
	private double vertexPosition = 0.15;
	private double balloonSizeRatio = 1.0;
	private int cornerSize = 10;
	private int position = SwingConstants.NORTH;

	/** Where the arrow's base starts, as a share of the width. */
	public void setArrowLeftRatio(double ratio) {
		arrowLeftRatio = ratio;
	}

	/** Where the arrow's base ends, as a share of the width. */
	public void setArrowRightRatio(double ratio) {
		arrowRightRatio = ratio;
	}

	/** Where the arrow's tip is, as a share of the width. */
	public void setVertexPosition(double position) {
		vertexPosition = position;
	}

	/** The share of the outline's width taken by the content. */
	public void setBalloonSizeRatio(double ratio) {
		balloonSizeRatio = ratio;
	}

	public void setCornerSize(int cornerSize) {
		this.cornerSize = cornerSize;
	}

	/** The side the arrow is on: SwingConstants.NORTH or SOUTH. */
	public void setPosition(int position) {
		this.position = position;
	}

	private int width(Dimension content) {
		return (int) Math.ceil((content.width + 2 * cornerSize) / Math.max(0.1, balloonSizeRatio));
	}

	public Shape createShape(Dimension content) {
		int w = width(content);
		int h = content.height + 2 * cornerSize;
		boolean south = position == SwingConstants.SOUTH;
		int top = south ? 0 : ARROW;
		Area area = new Area(new RoundRectangle2D.Double(0, top, w - 1, h - 1, cornerSize * 2, cornerSize * 2));
		double l = Math.min(arrowLeftRatio, arrowRightRatio) * w;
		double r = Math.max(arrowLeftRatio, arrowRightRatio) * w;
		Path2D arrow = new Path2D.Double();
		double baseY = south ? h - 1 : top;
		arrow.moveTo(l, baseY);
		arrow.lineTo(vertexPosition * w, south ? h + ARROW - 1 : 0);
		arrow.lineTo(r, baseY);
		arrow.closePath();
		area.add(new Area(arrow));
		return area;
	}

	public Insets getInsets(Dimension content) {
		int extra = (width(content) - content.width - 2 * cornerSize) / 2;
		boolean south = position == SwingConstants.SOUTH;
		return new Insets(cornerSize + (south ? 0 : ARROW), cornerSize + extra, cornerSize + (south ? ARROW : 0), cornerSize + extra);
	}

	public Point getHotSpot(Dimension content) {
		int y = position == SwingConstants.SOUTH ? content.height + 2 * cornerSize + ARROW - 1 : 0;
		return new Point((int) (vertexPosition * width(content)), y);
	}
}
