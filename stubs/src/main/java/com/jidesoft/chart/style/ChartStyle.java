/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.style.ChartStyle (commercial, not served by any
 * registry): the colour, line and mark a chart draws a series with.
 */
package com.jidesoft.chart.style;

import com.jidesoft.chart.Orientation;
import com.jidesoft.chart.PointShape;

import java.awt.Color;
import java.awt.Paint;

public class ChartStyle {
	private Color lineColor = Color.BLUE;
	private Color pointColor = Color.BLUE;
	private Color barColor = Color.BLUE;
	private Paint barPaint;
	private boolean linesVisible = true;
	private boolean pointsVisible;
	private boolean barsVisible;
	private int barWidth = 10;
	private int pointSize = 6;
	private PointShape pointShape = PointShape.DISC;
	private Orientation barOrientation = Orientation.vertical;

	public ChartStyle() {
	}

	/** A style drawing lines, points and bars in the given colour. */
	public ChartStyle(Color color) {
		lineColor = color;
		pointColor = color;
		barColor = color;
	}

	public ChartStyle withBars() {
		linesVisible = false;
		pointsVisible = false;
		barsVisible = true;
		return this;
	}

	public ChartStyle withPoints() {
		linesVisible = false;
		pointsVisible = true;
		barsVisible = false;
		return this;
	}

	public ChartStyle withNothing() {
		linesVisible = false;
		pointsVisible = false;
		barsVisible = false;
		return this;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public Color getPointColor() {
		return pointColor;
	}

	public void setPointColor(Color pointColor) {
		this.pointColor = pointColor;
	}

	public Color getBarColor() {
		return barColor;
	}

	public void setBarColor(Color barColor) {
		this.barColor = barColor;
	}

	public Paint getBarPaint() {
		return barPaint != null ? barPaint : barColor;
	}

	public void setBarPaint(Paint barPaint) {
		this.barPaint = barPaint;
	}

	public boolean isLinesVisible() {
		return linesVisible;
	}

	public void setLinesVisible(boolean linesVisible) {
		this.linesVisible = linesVisible;
	}

	public boolean isPointsVisible() {
		return pointsVisible;
	}

	public void setPointsVisible(boolean pointsVisible) {
		this.pointsVisible = pointsVisible;
	}

	public boolean isBarsVisible() {
		return barsVisible;
	}

	public void setBarsVisible(boolean barsVisible) {
		this.barsVisible = barsVisible;
	}

	public int getBarWidth() {
		return barWidth;
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	public int getPointSize() {
		return pointSize;
	}

	public void setPointSize(int pointSize) {
		this.pointSize = pointSize;
	}

	public PointShape getPointShape() {
		return pointShape;
	}

	public void setPointShape(PointShape pointShape) {
		this.pointShape = pointShape;
	}

	public Orientation getBarOrientation() {
		return barOrientation;
	}

	public void setBarOrientation(Orientation barOrientation) {
		this.barOrientation = barOrientation;
	}
}
