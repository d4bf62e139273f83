/*
 * Stand-in for JIDE's com.jidesoft.plaf.ExComboBoxUI
 * (commercial, not served by any registry): the look of an ExComboBox.
 */
package com.jidesoft.plaf;

import com.jidesoft.combobox.PopupPanel;

public interface ExComboBoxUI {
	PopupPanel getPopupPanel();
}
