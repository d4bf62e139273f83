/*
 * Lays out a domain text field and a certificate combo box as two labelled rows in this panel.
 * Both fields are public, so callers fill and read them directly.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for entering a domain and choosing a certificate.
*/
class DomainCertificatePanel extends JPanel {

    public JTextField domainField = new JTextField();
    public JComboBox certificateCombo = new JComboBox();

    public DomainCertificatePanel() {
        // Any exception from layout is printed and swallowed, so construction itself never fails.
        try {
            layoutComponents();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    void layoutComponents() throws Exception {
        FormBuilder fb = new FormBuilder("pref, lgap, pref:grow", this);

        fb.appendLine(" Domain:", domainField);
        fb.appendLine("Certificate:", certificateCombo);
    }


}
