/*
 * Copies nine logon-screen label settings between the editor's Swing controls and the LogonLabels
 * returned by cust.getLogon(). The constructor stores the controls it is given and passes each one
 * to trackComponent. loadFromConfig fills the controls from the labels, and saveToConfig writes
 * them back in the same order. The check box is inverted on both paths, so a load followed by a
 * save leaves the internal-password flag as it was. getKeywords supplies the panel's search words,
 * and getPrimaryComponent names the control that stands for the panel.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.LogonLabels;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class AuthenticationPanel
extends AbstractConfigPanel {
    JTextField usernameOrFirstField;
    JTextField passwordField;
    JTextField secondUsernameField;
    JTextField secondPasswordField;
    JTextField passcodeField;
    JTextField secondPasscodeField;
    JTextField internalPasswordField;
    JCheckBox enableCheck;
    JTextField groupField;

    /**
     * The controls are built by the caller rather than here, so the caller also owns their layout.
     * Each control is stored first and then passed to trackComponent.
     */
    public AuthenticationPanel(JTextField usernameOrFirstField, JTextField passwordField, JTextField secondUsernameField, JTextField secondPasswordField, JTextField passcodeField, JTextField secondPasscodeField, JTextField internalPasswordField, JCheckBox enableCheck, JTextField groupField, ManagerApplet parentFrame) {
        super(parentFrame);
        this.usernameOrFirstField = usernameOrFirstField;
        this.passwordField = passwordField;
        this.secondUsernameField = secondUsernameField;
        this.secondPasswordField = secondPasswordField;
        this.passcodeField = passcodeField;
        this.secondPasscodeField = secondPasscodeField;
        this.internalPasswordField = internalPasswordField;
        this.enableCheck = enableCheck;
        this.groupField = groupField;
        this.trackComponent(usernameOrFirstField);
        this.trackComponent(passwordField);
        this.trackComponent(secondUsernameField);
        this.trackComponent(secondPasswordField);
        this.trackComponent(passcodeField);
        this.trackComponent(secondPasscodeField);
        this.trackComponent(internalPasswordField);
        this.trackComponent(enableCheck);
        this.trackComponent(groupField);
    }

    @Override
    public void saveToConfig(Customization cust) {
        LogonLabels labels = cust.getLogon();
        // Each text is saved as typed, without trimming, so an empty field stores an empty label.
        labels.setUsernameLabel(this.usernameOrFirstField.getText());
        labels.setPasswordLabel(this.passwordField.getText());
        labels.setSecondUsernameLabel(this.secondUsernameField.getText());
        labels.setSecondPasswordLabel(this.secondPasswordField.getText());
        labels.setPasscodeLabel(this.passcodeField.getText());
        labels.setSecondPasscodeLabel(this.secondPasscodeField.getText());
        labels.setInternalPasswordLabel(this.internalPasswordField.getText());
        // The check box means the opposite of the stored flag. A ticked box saves the internal
        // password as disabled, e.g. isSelected true stores false. loadFromConfig negates the
        // value again when it reads it back.
        labels.setInternalPasswordEnabled(!this.enableCheck.isSelected());
        labels.setGroupLabel(this.groupField.getText());
    }

    @Override
    public void loadFromConfig(Customization cust) {
        LogonLabels labels = cust.getLogon();
        this.usernameOrFirstField.setText(labels.getUsernameLabel());
        this.passwordField.setText(labels.getPasswordLabel());
        this.secondUsernameField.setText(labels.getSecondUsernameLabel());
        this.secondPasswordField.setText(labels.getSecondPasswordLabel());
        this.passcodeField.setText(labels.getPasscodeLabel());
        this.secondPasscodeField.setText(labels.getSecondPasscodeLabel());
        this.internalPasswordField.setText(labels.getInternalPasswordLabel());
        this.enableCheck.setSelected(!labels.getInternalPasswordEnabled());
        this.groupField.setText(labels.getGroupLabel());
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"logon", "authentication", "username", "password"};
    }

    @Override
    protected JComponent getPrimaryComponent() {
        // The username field is returned as the control that represents this panel.
        return this.usernameOrFirstField;
    }
}
