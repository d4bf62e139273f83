/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.model.Highlight (commercial, not served by any
 * registry): a named highlight a chart point may carry to be drawn in its own style.
 */
package com.jidesoft.chart.model;

public class Highlight {
	private final String name;

	public Highlight(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
