/*
 * Stand-in for JIDE Action Framework's com.jidesoft.action.CommandBar (commercial, not served
 * by any registry): a tool bar.
 */
package com.jidesoft.action;

import java.awt.Dimension;

import javax.swing.JToolBar;

public class CommandBar extends JToolBar {
	private boolean stretch;

	public CommandBar() {
	}

	public CommandBar(String name) {
		super(name);
	}

	public boolean isStretch() {
		return stretch;
	}

	/** A stretched bar is as wide as its container. */
	public void setStretch(boolean stretch) {
		this.stretch = stretch;
		revalidate();
	}

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (stretch && getParent() != null) {
			d.width = Math.max(d.width, getParent().getWidth());
		}
		return d;
	}
}
