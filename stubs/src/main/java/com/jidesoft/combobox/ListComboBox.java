/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.ListComboBox (commercial, not served by any registry): a combo box choosing from a list.
 */
package com.jidesoft.combobox;

public class ListComboBox extends AbstractComboBox {
}
