/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.TableComboBox (commercial, not served by any registry): a combo box choosing a row of a table.
 */
package com.jidesoft.combobox;

public class TableComboBox extends AbstractComboBox {
}
