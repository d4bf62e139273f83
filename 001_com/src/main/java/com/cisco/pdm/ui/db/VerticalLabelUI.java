/*
 * Paints a label turned a quarter turn clockwise, so it reads top to bottom. It lays the label out
 * as a horizontal label in swapped dimensions and then rotates the graphics.
 */
package com.cisco.pdm.ui.db;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

class VerticalLabelUI extends BasicLabelUI {
	@Override
	public Dimension getPreferredSize(JComponent c) {
		Dimension d = super.getPreferredSize(c);
		 // Width and height are swapped because the label is drawn sideways.
		 return new Dimension(d.height, d.width);
	}
	
	@Override
    public void paint(Graphics g, JComponent c) {
		JLabel l = (JLabel) c;
		String text = l.getText();
		Icon icon =(l.isEnabled()) ? l.getIcon() : l.getDisabledIcon();
		if ((icon == null) && (text == null)) {
			return;
		}

		FontMetrics fm = g.getFontMetrics();
		Insets insets = c.getInsets();
		// The view rectangle swaps the component's width and height, so layout happens in rotated
		// space.
		Rectangle viewR = new Rectangle(insets.left, insets.top, c.getHeight()-(insets.top+insets.bottom), c.getWidth()-(insets.left+insets.right));
		Rectangle iconR = new Rectangle(0, 0, 0, 0);
		Rectangle textR = new Rectangle(0, 0, 0, 0);

		text = layoutCL(l, fm, text, icon, viewR, iconR, textR);

		Graphics2D g2d = (Graphics2D) g;

		AffineTransform oldXForm = g2d.getTransform();

		g2d.rotate(Math.PI / 2);
		// After the rotation, this shift moves the drawing back inside the component's bounds.
		g2d.translate(0, -c.getWidth());

		if (icon != null) {
			icon.paintIcon(c, g, iconR.x, iconR.y);
		}
		paintEnabledText(l, g, text, textR.x, textR.y + fm.getAscent());

		// Restoring the transform keeps later painting on this Graphics unrotated.
		g2d.setTransform(oldXForm);
    }

}
