/*
 * Stand-in for JIDE Action Framework's com.jidesoft.action.CommandMenuBar (commercial, not
 * served by any registry): a menu bar.
 */
package com.jidesoft.action;

import javax.swing.Box;
import javax.swing.JMenuBar;

public class CommandMenuBar extends JMenuBar {
	public CommandMenuBar() {
	}

	public CommandMenuBar(String name) {
		setName(name);
	}

	/** Whether the bar is as wide as its container; a menu bar is laid out by its frame, so false. */
	public boolean isStretch() {
		return false;
	}

	/** Fills the rest of the bar, so what is added next sits at its right end. */
	public void addExpansion() {
		add(Box.createHorizontalGlue());
	}
}
