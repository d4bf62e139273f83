/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.model.ChartPoint (commercial, not served by any
 * registry): a point of a chart.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

public class ChartPoint implements Chartable {
	private Positionable x;
	private Positionable y;
	private Highlight highlight;

	public ChartPoint() {
		this(0, 0);
	}

	public ChartPoint(double x, double y) {
		this(new RealPosition(x), new RealPosition(y));
	}

	public ChartPoint(double x, Positionable y) {
		this(new RealPosition(x), y);
	}

	public ChartPoint(Positionable x, double y) {
		this(x, new RealPosition(y));
	}

	public ChartPoint(Positionable x, Positionable y) {
		this.x = x;
		this.y = y;
	}

	public Positionable getX() {
		return x;
	}

	public Positionable getY() {
		return y;
	}

	public Highlight getHighlight() {
		return highlight;
	}

	public void setHighlight(Highlight highlight) {
		this.highlight = highlight;
	}

	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
