/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.model.DefaultChartModel (commercial, not served
 * by any registry): a named list of chart points.
 */
package com.jidesoft.chart.model;

import java.util.ArrayList;
import java.util.List;

public class DefaultChartModel extends AbstractChartModel {
	private final List<Chartable> points = new ArrayList<Chartable>();

	public DefaultChartModel() {
	}

	/** A model named after the given object. */
	public DefaultChartModel(Object name) {
		super(name == null ? null : name.toString());
	}

	public int getPointCount() {
		return points.size();
	}

	public Chartable getPoint(int index) {
		return points.get(index);
	}

	public DefaultChartModel addPoint(Chartable point) {
		return addPoint(point, true);
	}

	public DefaultChartModel addPoint(Chartable point, boolean fireEvent) {
		points.add(point);
		if (fireEvent) {
			fireModelChanged();
		}
		return this;
	}

	public DefaultChartModel addPoint(double x, double y) {
		return addPoint(new ChartPoint(x, y));
	}

	public void removePoint(int index) {
		points.remove(index);
		fireModelChanged();
	}

	public void clearPoints() {
		points.clear();
		fireModelChanged();
	}

	/** Tells the listeners (the charts showing it) that the points changed. */
	public void update() {
		fireModelChanged();
	}
}
