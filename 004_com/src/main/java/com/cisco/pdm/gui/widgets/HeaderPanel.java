/*
 * Fixed-size AWT panel that draws a raised 3D frame and centres one line of text in it, using a
 * plain variant of the current font.
 */
package com.cisco.pdm.gui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.SystemColor;

public class HeaderPanel
		extends Panel {

	int width, height;
	String text;

	public HeaderPanel(int width, int height, String text) {
		this.width = width;
		this.height = height;
		setBounds(0, 0, width, height);
		this.text = text;
	}

	// draw the header
	public void paint(Graphics g) {
		Font defaultFont = g.getFont();
		Color defaultColor = g.getColor();
		g.setColor(SystemColor.control);
		// The frame is drawn in the control colour, and the original colour is restored before the
		// text is drawn.
		g.draw3DRect(0, 1, width - 1, height, true);
		FontMetrics fontMetrics = g.getFontMetrics();
		int sw = fontMetrics.stringWidth(text);
		int sh = fontMetrics.getHeight();
		// Example: width 100, height 20, text 40 wide and 15 high gives xPos 30 and yPos 3, and
		// the baseline falls at yPos plus the ascent.
		int xPos = (width - sw) / 2; // position text at center
		int yPos = (height + 2 - sh - 1) / 2;
		g.setColor(defaultColor);
		g.setFont(new Font(defaultFont.getName(), Font.PLAIN, defaultFont.getSize()));
		g.drawString(text, xPos, yPos + fontMetrics.getAscent());
		g.setFont(defaultFont);
	}

	public Dimension getMinimumSize() {
		return new Dimension(width, height);
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, height);
	}
}
