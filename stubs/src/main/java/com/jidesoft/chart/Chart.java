/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.Chart (commercial, not served by any registry): a chart component drawing its models' points as lines, bars or pie segments against its axes.
 */
package com.jidesoft.chart;

public class Chart extends javax.swing.JPanel {
}
