/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.ExComboBox (commercial, not served by any
 * registry): an AbstractComboBox.
 */
package com.jidesoft.combobox;

public abstract class ExComboBox extends AbstractComboBox {
	public ExComboBox() {
	}

	public ExComboBox(int popupType) {
		super(popupType);
	}
}
