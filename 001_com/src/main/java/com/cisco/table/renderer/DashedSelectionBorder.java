package com.cisco.table.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class DashedSelectionBorder extends LineBorder {
	private Color lastBackground;
	private Color dashColor;
	private Color selectionBackground = UIManager.getColor("Table.selectionBackground");
	private Color selectionForeground = UIManager.getColor("Table.selectionForeground");

	public DashedSelectionBorder() {
	  super(null);
	}
	
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		// Based on the background color, determine a contrasting color
		// for the dashes.  On the selection background, use the
		// selection foreground value.
		Color bg = c.getBackground();
		// The colour is worked out again only when the background object changes.
		if (lastBackground != bg) {
			lastBackground = bg;
			if (bg == selectionBackground) {
				dashColor = selectionForeground;
			}
			else {
				// Inverts every RGB bit, so white becomes black. Color(int) ignores the alpha
				// byte, so the dashes are always opaque.
				dashColor = new Color(~lastBackground.getRGB());
			}
		}
		g.setColor(dashColor);
		BasicGraphicsUtils.drawDashedRect(g, x, y, w, h);
	}
}
