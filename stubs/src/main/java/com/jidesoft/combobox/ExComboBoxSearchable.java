/*
 * Stand-in for JIDE's com.jidesoft.combobox.ExComboBoxSearchable (commercial, not served by any registry):
 * the searchable of an ExComboBox: jide-oss ComboBoxSearchable (ExComboBox is a JComboBox here).
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.ComboBoxSearchable;

public class ExComboBoxSearchable extends ComboBoxSearchable {
	public ExComboBoxSearchable(ExComboBox comboBox) {
		super(comboBox);
	}

	public ExComboBox getComboBox() {
		return (ExComboBox) _component;
	}
}
