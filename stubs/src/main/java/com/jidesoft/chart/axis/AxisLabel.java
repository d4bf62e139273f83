/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.axis.AxisLabel (commercial, not served by any
 * registry): the title of an axis with its font and colour.
 */
package com.jidesoft.chart.axis;

import java.awt.Color;
import java.awt.Font;

public class AxisLabel {
	private String text;
	private Font font;
	private Color color;

	public AxisLabel(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
