/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.model.ChartModelListener (commercial, not
 * served by any registry): told when a chart model changes.
 */
package com.jidesoft.chart.model;

import java.util.EventListener;

public interface ChartModelListener extends EventListener {
	void chartChanged();
}
