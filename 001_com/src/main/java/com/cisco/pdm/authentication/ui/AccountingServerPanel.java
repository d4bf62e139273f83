/*
 * Lays out one labelled row: a "Server Group:" combo box followed by a "Manage..." button, both
 * package-visible so code in this package can fill the combo and attach listeners.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

class AccountingServerPanel extends JPanel {
    JComboBox serverGroupCombo = new JComboBox();
    JButton manageButton = new JButton("Manage...");

    AccountingServerPanel() {
        try {
            // Layout exceptions are printed and swallowed, so the panel is still constructed,
            // possibly empty.
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayout() throws Exception {
        setName("Acconting");
        
        ExtendedFormBuilder formBuilder = 
            new ExtendedFormBuilder("pref, lgap, max(200;pref), rgap, pref", this, true);
        
        formBuilder.appendLabelledLinePair("Server Group:", serverGroupCombo, 
                manageButton);
    }

}
