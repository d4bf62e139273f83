/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.AbstractComboBox (commercial, not served by any registry): a combo box made of an editor, a button and a popup PopupPanel.
 */
package com.jidesoft.combobox;

public abstract class AbstractComboBox extends javax.swing.JPanel {
}
