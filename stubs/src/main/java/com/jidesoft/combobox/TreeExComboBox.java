/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.TreeExComboBox (commercial, not served by any registry): a combo box choosing a node of a tree.
 */
package com.jidesoft.combobox;

public class TreeExComboBox extends ExComboBox {
}
