/*
 * Swing form with an interface combo, a server group combo with a Manage button, and a LOCAL
 * fallback checkbox; fields are package-visible so ServerGroupEntryDialog and its binder can use
 * them. A layout failure is printed and may leave the panel partly built.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

class ServerGroupFallbackPanel extends JPanel {
    JComboBox interfaceCombo = new JComboBox();
    JComboBox serverGroupCombo = new JComboBox();
    JCheckBox fallbackCheck = new JCheckBox("Use LOCAL if Server Group fails");
    JButton manageButton = new JButton("Manage...");

    ServerGroupFallbackPanel() {
        try {
            this.buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // The middle column grows, so the combos take spare width while labels and the Manage
        // button keep their preferred size.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref", this, true);
        builder.appendLabelledLine("Interface:", this.interfaceCombo);
        builder.appendLabelledLinePair("Server Group:", this.serverGroupCombo, this.manageButton);
        builder.appendLabelledLine("Fallback:", this.fallbackCheck);
    }
}
