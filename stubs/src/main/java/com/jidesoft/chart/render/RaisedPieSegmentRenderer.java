/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.render.RaisedPieSegmentRenderer (commercial, not served by any registry): draws a pie chart's segments raised.
 */
package com.jidesoft.chart.render;

public class RaisedPieSegmentRenderer {
}
