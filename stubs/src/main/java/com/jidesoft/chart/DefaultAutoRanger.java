/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.DefaultAutoRanger (commercial, not served by any registry): sets a chart's axis ranges to fit its points.
 */
package com.jidesoft.chart;

public class DefaultAutoRanger {
}
