/*
 * Lays out a three-row form for importing a trustpoint: a name field, a masked passphrase field,
 * and a file path field with a Browse button beside it. The fields have package access, so classes
 * in this package can reach them directly, and no listeners are attached here.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class TrustpointImportPanel extends JPanel {

    JTextField trustpointNameField = new JTextField();
    JPasswordField passphraseField = new JPasswordField();
    JTextField fileField = new JTextField();
    JButton browseButton = new JButton("Browse...");

    /**
     * A layout failure is printed and swallowed, so the panel is still constructed even if the
     * form was only partly built.
     */
    public TrustpointImportPanel() {
        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void buildLayout() {
        passphraseField.setColumns(30);
        fileField.setColumns(30);
        FormBuilder fb = new FormBuilder("pref, lgap, pref, urgap, pref", this, true);
        fb.addRow("Trustpoint Name::", trustpointNameField);
        fb.addRow("Decryption Passphrase:", passphraseField);
        fb.addRowWithButton("File to Import From:",fileField, browseButton);
        fb.build();
    }
}
