/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.axis.IntegerTickCalculator (commercial, not
 * served by any registry): puts axis ticks at whole numbers.
 */
package com.jidesoft.chart.axis;

public class IntegerTickCalculator extends DefaultTickCalculator {
	protected double step(double size) {
		return Math.max(1, Math.round(super.step(size)));
	}
}
