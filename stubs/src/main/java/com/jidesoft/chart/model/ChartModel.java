/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.model.ChartModel (commercial, not served by any
 * registry): the points of one chart series.
 */
package com.jidesoft.chart.model;

public interface ChartModel extends Iterable<Chartable> {
	String getName();

	int getPointCount();

	Chartable getPoint(int index);

	void addChartModelListener(ChartModelListener listener);

	void removeChartModelListener(ChartModelListener listener);
}
