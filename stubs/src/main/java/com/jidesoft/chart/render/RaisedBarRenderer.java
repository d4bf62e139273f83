/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.render.RaisedBarRenderer (commercial, not served by any registry): draws a chart's bars raised.
 */
package com.jidesoft.chart.render;

public class RaisedBarRenderer {
}
