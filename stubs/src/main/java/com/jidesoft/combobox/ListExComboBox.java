/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.ListExComboBox (commercial, not served by any registry): a combo box choosing from a list.
 */
package com.jidesoft.combobox;

public class ListExComboBox extends ExComboBox {
}
