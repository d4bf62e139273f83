/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.style.ChartStyle (commercial, not served by any registry): the colour, line and mark a chart draws a series with.
 */
package com.jidesoft.chart.style;

public class ChartStyle {
}
