/*
 * Shows a username field, a read-only one-time password field and a re-generate button in a nested
 * form placed as one line in this panel. The button gets no listener here, and the OTP field can
 * only be filled by code.
 */
package com.cisco.pdm.ipsec;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class OtpPanel extends JPanel {

    JTextField usernameField = new JTextField(30);
    JTextField otpField = new JTextField(30);
    JButton regenerateButton = new JButton("Re-generate OTP");

    /**
     * Constructor.
     */
    public OtpPanel() {
        try {
            this.initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this);
        ExtendedFormBuilder otpBuilder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref");

        otpBuilder.appendLabelledLine("Username:", usernameField);
        otpBuilder.appendLabelledLine("One Time Password (OTP):", otpField);
        otpBuilder.appendLine(regenerateButton);
        // Not editable, so the OTP shown is whatever code sets, never typed input.
        otpField.setEditable(false);
        builder.appendLine(otpBuilder.getPanel());
    }

}
