/*
 * Non-editable Swing combo box whose add, select and remove methods pass straight to the JComboBox
 * calls; only selectIndex is synchronized on this object.
 */
package com.cisco.pdm.gui.widgets;

import javax.swing.JComboBox;

public class ChoiceCombo extends JComboBox {
    public ChoiceCombo() {
        super();
        setEditable(false);
    }

    /*
 * Add new entry to ChoiceCombo
 */
    public void addOption(String option) {
        addItem(option);
    }

    /*
     * Select an option
     */
    public void selectOption(String s) {
        setSelectedItem(s);
    }
    public synchronized void selectIndex(int index) {
        setSelectedIndex(index);
    }
    public void removeOption(String option) {
        removeItem(option);
    }

}
