/*
 * Panel with a password field and a confirmation field laid out as two labeled rows; nothing here
 * compares them, and a layout exception is only printed.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PasswordPanel extends JPanel {

    /**
     * Package-private so other classes in the package can read both entries.
     */
    JPasswordField passwordField = new JPasswordField();
    JPasswordField confirmField = new JPasswordField();

    public PasswordPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        FormBuilder form = new FormBuilder("pref, lgap, 100px", this, true);
        form.addDefaults();
        form.addLabeled("Password:", passwordField);
        form.addLabeled("Confirm Password:", confirmField);
    }
}
