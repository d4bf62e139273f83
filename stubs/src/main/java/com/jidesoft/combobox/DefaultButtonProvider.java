/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.DefaultButtonProvider (commercial, not served
 * by any registry): makes the buttons of a combo box.
 */
package com.jidesoft.combobox;

import javax.swing.AbstractButton;

public class DefaultButtonProvider {
	/** The arrow button a combo box opens its popup with. */
	public AbstractButton createButton(AbstractComboBox comboBox) {
		return comboBox.createDefaultButton();
	}
}
