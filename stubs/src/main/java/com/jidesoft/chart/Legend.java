/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.Legend (commercial, not served by any registry): lists the series of a chart with their colours.
 */
package com.jidesoft.chart;

public class Legend extends javax.swing.JPanel {
}
