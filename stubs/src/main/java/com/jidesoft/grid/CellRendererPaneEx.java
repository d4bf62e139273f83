/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.CellRendererPaneEx (commercial, not served by any registry):
 * a component that paints another renderer component inside itself.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class CellRendererPaneEx extends JComponent {
	/** The renderer component painted inside this one. */
	protected Component _actualRenderer;
	private boolean paintBackground = true;

	public Component getActualRenderer() {
		return _actualRenderer;
	}

	public void setActualRenderer(Component renderer) {
		_actualRenderer = renderer;
	}

	public boolean isPaintBackground() {
		return paintBackground;
	}

	public void setPaintBackground(boolean paintBackground) {
		this.paintBackground = paintBackground;
	}

	/** Paints the component in the given area of the graphics, as a renderer. */
	public void paintComponent(Graphics g, Component c, Container p, int x, int y, int w, int h, boolean validate) {
		if (validate) {
			c.setBounds(x, y, w, h);
			c.validate();
		}
		SwingUtilities.paintComponent(g, c, p, x, y, w, h);
	}
}
