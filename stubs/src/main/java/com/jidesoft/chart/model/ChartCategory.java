/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.model.ChartCategory (commercial, not served by any registry): a named position on a category axis.
 */
package com.jidesoft.chart.model;

public class ChartCategory<T> implements com.jidesoft.range.Positionable {
}
