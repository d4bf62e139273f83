/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.DefaultButtonProvider (commercial, not served
 * by any registry): makes the buttons of a combo box.
 */
package com.jidesoft.combobox;

import javax.swing.JButton;

public interface DefaultButtonProvider {
	/** The button Enter presses in the popup. */
	JButton getDefaultButton();
}
