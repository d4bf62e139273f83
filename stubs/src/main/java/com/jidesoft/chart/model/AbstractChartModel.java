/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.model.AbstractChartModel (commercial, not served by any registry): the base of chart models, telling listeners of changes.
 */
package com.jidesoft.chart.model;

public abstract class AbstractChartModel implements ChartModel {
}
