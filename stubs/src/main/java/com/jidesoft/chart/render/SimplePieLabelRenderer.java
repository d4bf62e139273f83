/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.render.SimplePieLabelRenderer (commercial, not served by any registry): labels a pie chart's segments.
 */
package com.jidesoft.chart.render;

public class SimplePieLabelRenderer {
}
