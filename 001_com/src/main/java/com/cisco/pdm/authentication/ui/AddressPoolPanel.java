/*
 * Swing form with an interface combo in one row and, in a second labelled row, an address pool
 * text field with a "Select..." button beside it. The components are package-private fields, so
 * the caller fills and reads them.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

class AddressPoolPanel extends JPanel {
    JComboBox interfaceCombo = new JComboBox();
    JTextField addressPoolField = new JTextField(30);
    JButton selectButton = new JButton("Select...");

    AddressPoolPanel() {
        // A layout failure is only printed, which leaves the panel partly built instead of failing
        // construction.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // The six-entry limit only appears in this tooltip; nothing in this panel enforces it.
        String l1 = "comma or space delimitered address-pool names, up to " + 6 + " entries";
        addressPoolField.setToolTipText(l1);
        // Five columns: label, gap, a growing field column, gap, and the trailing button column.
        ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref", this, true);
        b.appendLabelledLine("Interface:", interfaceCombo);
        b.appendLabelledLinePair("Address Pools:", addressPoolField, selectButton);
    }
}
