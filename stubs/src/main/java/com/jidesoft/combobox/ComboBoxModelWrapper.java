/*
 * Stand-in for JIDE's com.jidesoft.combobox.ComboBoxModelWrapper (commercial, not served by any registry):
 * a combo box model showing another model's elements in another order or number.
 */
package com.jidesoft.combobox;

import javax.swing.ComboBoxModel;

public interface ComboBoxModelWrapper extends ComboBoxModel {
	ComboBoxModel getActualModel();

	/** The inner model index shown at the index. */
	int getActualIndexAt(int index);

	/** The index showing the inner model index, or -1. */
	int getIndexAt(int actualIndex);
}
