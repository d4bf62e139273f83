/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.model.AbstractChartModel (commercial, not
 * served by any registry): the base of chart models, telling listeners of changes.
 */
package com.jidesoft.chart.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractChartModel implements ChartModel {
	private final List<ChartModelListener> listeners = new ArrayList<ChartModelListener>();
	private String name;

	protected AbstractChartModel() {
	}

	protected AbstractChartModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Iterator<Chartable> iterator() {
		List<Chartable> points = new ArrayList<Chartable>();
		for (int i = 0; i < getPointCount(); i++) {
			points.add(getPoint(i));
		}
		return points.iterator();
	}

	public void addChartModelListener(ChartModelListener listener) {
		listeners.add(listener);
	}

	public void removeChartModelListener(ChartModelListener listener) {
		listeners.remove(listener);
	}

	protected void fireModelChanged() {
		for (ChartModelListener l : new ArrayList<ChartModelListener>(listeners)) {
			l.chartChanged();
		}
	}

	public String toString() {
		return name == null ? super.toString() : name;
	}
}
