/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.axis.CategoryAxis (commercial, not served by any registry): a chart axis over categories.
 */
package com.jidesoft.chart.axis;

public class CategoryAxis extends Axis {
}
