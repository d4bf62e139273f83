/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.ColorComboBox (commercial, not served by any registry): a combo box choosing a colour.
 */
package com.jidesoft.combobox;

public class ColorComboBox extends AbstractComboBox {
}
