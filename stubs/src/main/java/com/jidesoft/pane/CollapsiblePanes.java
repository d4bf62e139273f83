/*
 * Stand-in for JIDE Components' com.jidesoft.pane.CollapsiblePanes (commercial, not served by
 * any registry): a column of CollapsiblePanes.
 */
package com.jidesoft.pane;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class CollapsiblePanes extends JPanel {
	public CollapsiblePanes() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/** Adds a pane below the others; the empty space is kept at the bottom. */
	public void addExpansion() {
		add(Box.createVerticalGlue());
	}
}
