/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.axis.DefaultTickCalculator (commercial, not
 * served by any registry): puts about ten ticks at round numbers over a numeric range, or one
 * at each category of a category range.
 */
package com.jidesoft.chart.axis;

import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.Range;

import java.util.ArrayList;
import java.util.List;

public class DefaultTickCalculator implements TickCalculator {
	public Tick[] calculateTicks(Range<?> range) {
		List<Tick> ticks = new ArrayList<Tick>();
		if (range instanceof CategoryRange) {
			for (Object o : (CategoryRange<?>) range) {
				Category<?> c = (Category<?>) o;
				ticks.add(new Tick(c.position(), c.getName() != null ? c.getName() : String.valueOf(c.getValue())));
			}
			return ticks.toArray(new Tick[ticks.size()]);
		}
		double min = range.minimum();
		double max = range.maximum();
		if (!(max > min)) {
			return new Tick[] { new Tick(min, label(min)) };
		}
		double step = step(max - min);
		for (double v = Math.ceil(min / step) * step; v <= max + step / 1e6; v += step) {
			ticks.add(new Tick(v, label(v)));
		}
		return ticks.toArray(new Tick[ticks.size()]);
	}

	/** A step of 1, 2 or 5 times a power of ten giving about ten ticks. */
	protected double step(double size) {
		double raw = size / 10;
		double p = Math.pow(10, Math.floor(Math.log10(raw)));
		double f = raw / p;
		return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * p;
	}

	protected String label(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.3g", v);
	}
}
