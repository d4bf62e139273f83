/*
 * Swing form with an interface combo and a server group combo, with a "Manage..." button beside
 * the server group combo. The fields are package-private, so the caller wires them.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

class AuthServerGroupPanel extends JPanel {
    JComboBox interfaceCombo = new JComboBox();
    JComboBox serverGroupCombo = new JComboBox();
    JButton manageButton = new JButton("Manage...");

    AuthServerGroupPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // The field column is at least 80dlu wide, or wider if its preferred size is larger, and
        // takes any extra width.
        ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, max(80dlu;pref):grow, rgap, pref", this, true);
        b.appendLabelledLine("Interface:", interfaceCombo);
        b.appendLabelledLinePair("Server Group:", serverGroupCombo, manageButton);
    }
}
