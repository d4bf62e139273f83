/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.axis.IntegerTickCalculator (commercial, not served by any registry): puts axis ticks at whole numbers.
 */
package com.jidesoft.chart.axis;

public class IntegerTickCalculator {
}
