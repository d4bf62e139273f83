/*
 * Lays out an interface combo, and a service-group combo with a New button, in one form; the
 * components are package-private so code in this package can fill them and attach listeners.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * This is a combo box interface and service group.
 * 
 */
public class InterfaceServiceGroupPanel extends JPanel {
    JComboBox interfaceCombo = new JComboBox();
    JComboBox serviceGroupCombo = new JComboBox();
    JButton newButton = new JButton("New...");
    /**
     * Create the panel.
     */
    public InterfaceServiceGroupPanel() {
       // Any layout failure is only printed, which leaves the panel without its rows.
       try {
            initialize();
        } catch (Exception e1) {
            e1.printStackTrace();
        }    }

    /**
     * Initialize the panel.
     * @throws Exception
     */
    private void initialize() throws Exception {

        // Columns are the label, a gap, a field at least 80 dialog units wide, a gap, and the
        // trailing button.
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder(
                "pref, lgap, max(80dlu;pref), rgap, pref", this);
        formBuilder.appendLabeled("Interface:", interfaceCombo);
        formBuilder.appendLabeled("Service Group:", serviceGroupCombo, newButton);
    }
}
