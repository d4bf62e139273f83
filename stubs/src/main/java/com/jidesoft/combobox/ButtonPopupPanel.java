/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.ButtonPopupPanel (commercial, not served by any registry): a PopupPanel with OK and Cancel buttons.
 */
package com.jidesoft.combobox;

public class ButtonPopupPanel extends PopupPanel {
}
