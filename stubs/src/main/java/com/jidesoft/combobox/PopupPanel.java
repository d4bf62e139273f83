/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.PopupPanel (commercial, not served by any registry): the content of an AbstractComboBox's popup, holding the selected object.
 */
package com.jidesoft.combobox;

public class PopupPanel extends javax.swing.JPanel {
}
