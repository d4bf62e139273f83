/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.model.ChartPoint (commercial, not served by any registry): a point of a chart.
 */
package com.jidesoft.chart.model;

public class ChartPoint implements Chartable {
}
