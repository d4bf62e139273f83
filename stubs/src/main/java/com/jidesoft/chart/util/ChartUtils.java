/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.util.ChartUtils (commercial, not served by any registry): writes a chart to an image file.
 */
package com.jidesoft.chart.util;

public class ChartUtils {
}
