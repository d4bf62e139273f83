/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.axis.Axis (commercial, not served by any
 * registry): one axis of a chart and its range.
 */
package com.jidesoft.chart.axis;

import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.Font;

public class Axis {
	private Range<?> range;
	private AxisLabel label;
	private Font tickFont;
	private boolean ticksVisible = true;
	private TickCalculator tickCalculator = new DefaultTickCalculator();

	public Axis() {
	}

	public Axis(Range<?> range) {
		this.range = range;
	}

	public Axis(Range<?> range, String label) {
		this.range = range;
		setLabel(label);
	}

	public Range<?> getRange() {
		return range;
	}

	public void setRange(Range<?> range) {
		this.range = range;
	}

	/** A numeric range from min to max. */
	public void setRange(double min, double max) {
		this.range = new NumericRange(min, max);
	}

	public AxisLabel getLabel() {
		return label;
	}

	public void setLabel(String text) {
		label = text == null ? null : new AxisLabel(text);
	}

	public void setLabel(AxisLabel label) {
		this.label = label;
	}

	public Font getTickFont() {
		return tickFont;
	}

	public void setTickFont(Font tickFont) {
		this.tickFont = tickFont;
	}

	public boolean isTicksVisible() {
		return ticksVisible;
	}

	public void setTicksVisible(boolean ticksVisible) {
		this.ticksVisible = ticksVisible;
	}

	public TickCalculator getTickCalculator() {
		return tickCalculator;
	}

	public void setTickCalculator(TickCalculator tickCalculator) {
		this.tickCalculator = tickCalculator;
	}

	/** The label of a tick at the position. */
	public String format(double position, String label) {
		return label;
	}
}
