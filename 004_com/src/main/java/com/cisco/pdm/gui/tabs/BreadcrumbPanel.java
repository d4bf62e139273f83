/*
 * Panel that paints one line of text, such as a "parent > child" path, in the medium UI font,
 * white and vertically centred. setPath joins two parts and a prefix, then repaints; setSize
 * stores the size so the preferred and minimum sizes follow it.
 */
package com.cisco.pdm.gui.tabs;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.SystemColor;

/**
 * This panel displays a path of the form first > second.
 */
class BreadcrumbPanel extends Panel {

	private String text;
	private int height = 16;
	private int width = 20;
	public String prefix = "";
	private Color textColor = Color.white;

	public BreadcrumbPanel() {
		setBackground(SystemColor.control);
	}

	public void paint(Graphics g) {
		// Painting switches the background to the shadow colour, replacing the control colour set
		// in the constructor.
		setBackground(SystemColor.controlShadow);

		int dx, dy;
		FontMetrics fm;

		Font font = g.getFont();
		g.setFont(UiConstants.mediumFont);
		dx = 2;
		width = getSize().width;
		height = getSize().height;
		fm = g.getFontMetrics();
		// Centres ascent plus descent in the height: with height 16, ascent 11 and descent 3, the
		// gap is (16-3-11)/2 = 1, so the baseline is 16-1-3 = 12, leaving one pixel above and
		// below.
		dy = height - (height - fm.getDescent() - fm.getAscent()) / 2
				- fm.getDescent();

		// draw text
		Color prev = g.getColor();
		g.setColor(this.textColor);

		if (text != null)
			g.drawString(text, dx, dy);
		g.setFont(font);
		g.setColor(prev);
	}

	public void setPath(String dauther1, String dauther2, Image image) {
		if (dauther2 != null) {
			// An empty first part drops the separator: ("", "b") gives "b" and ("a", "b") gives "a
			// > b"; a null second part uses the first alone.
			text = "".equals(dauther1) ? dauther2 : dauther1 + " > " + dauther2;
		}
		else {
			text = dauther1;
		}
		if (prefix != "") {
			text = prefix + " > " + text;
		}
		repaint();
	}

	public void setText(String text) {
		this.text = text;
		repaint();
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		super.setSize(this.width, this.height);
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, height);
	}

	public Dimension getMinimumSize() {
		return new Dimension(width, height);
	}
}
