/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.DateComboBox (commercial, not served by any registry): a combo box choosing a date.
 */
package com.jidesoft.combobox;

public class DateComboBox extends AbstractComboBox {
}
