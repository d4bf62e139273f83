/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.axis.Tick (commercial, not served by any
 * registry): a marked position on an axis and its label.
 */
package com.jidesoft.chart.axis;

public class Tick {
	private final double position;
	private final String label;

	public Tick(double position, String label) {
		this.position = position;
		this.label = label;
	}

	public double getPosition() {
		return position;
	}

	public String getLabel() {
		return label;
	}
}
