/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.CheckBoxListChooserPanel (commercial, not served by any registry): a popup choosing several values from a check box list.
 */
package com.jidesoft.combobox;

public class CheckBoxListChooserPanel extends PopupPanel {
}
