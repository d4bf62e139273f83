/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.DefaultAutoRanger (commercial, not served by
 * any registry): sets a chart's axis ranges to fit its points.
 */
package com.jidesoft.chart;

import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.TimeRange;

public class DefaultAutoRanger {
	private final Double minX;
	private final Double minY;
	private final Double maxX;
	private final Double maxY;

	/** Bounds given here stay fixed; null bounds follow the points. */
	public DefaultAutoRanger(Double minX, Double minY, Double maxX, Double maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	/** Fits the numeric axes of the chart to the points of its models. */
	public void adjust(Chart chart) {
		double[] x = { Double.MAX_VALUE, -Double.MAX_VALUE };
		double[] y = { Double.MAX_VALUE, -Double.MAX_VALUE };
		for (ChartModel m : chart.getModels()) {
			for (Chartable p : m) {
				if (p.getX() != null) {
					x[0] = Math.min(x[0], p.getX().position());
					x[1] = Math.max(x[1], p.getX().position());
				}
				if (p.getY() != null) {
					y[0] = Math.min(y[0], p.getY().position());
					y[1] = Math.max(y[1], p.getY().position());
				}
			}
		}
		fit(chart.getXAxis(), x, minX, maxX);
		fit(chart.getYAxis(), y, minY, maxY);
	}

	private static void fit(Axis axis, double[] span, Double min, Double max) {
		if (axis == null || axis.getRange() instanceof CategoryRange || span[0] > span[1]) {
			return;
		}
		double lo = min != null ? min : span[0];
		double hi = max != null ? max : span[1];
		if (hi <= lo) {
			hi = lo + 1;
		}
		if (axis.getRange() instanceof TimeRange) {
			axis.setRange(new TimeRange((long) lo, (long) hi));
		} else {
			axis.setRange(new NumericRange(lo, hi));
		}
	}
}
