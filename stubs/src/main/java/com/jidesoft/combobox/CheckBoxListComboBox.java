/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.CheckBoxListComboBox (commercial, not served by any registry): a combo box choosing several values from a check box list.
 */
package com.jidesoft.combobox;

public class CheckBoxListComboBox extends AbstractComboBox {
}
