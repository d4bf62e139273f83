/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.model.DefaultChartModel (commercial, not served by any registry): a named list of chart points.
 */
package com.jidesoft.chart.model;

public class DefaultChartModel extends AbstractChartModel {
}
