/*
 * Edits the device host name, domain name and enable password through a HostNamePanel2 form, and
 * decides which password fields can be used from the device type, its version and a stored
 * encrypted password. enter fills the form from settings, validate checks the fields in a fixed
 * order and stops at the first failure, and apply writes the form back into settings. The
 * restrictedMode flag, read once from the current device's isBlade, works with the version
 * comparison against 9.6F, 1, 0 and with hasLicense to choose which password checks run and
 * whether the checkbox can be changed.
 */
package com.cisco.pdm.firepower;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.context.HostNamePanel2;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class HostDomainPage extends ManagerApplet implements ItemListener {
    HostNamePanel2 form;
    /**
     * Captured once in the constructor; a later device switch does not update it for this page
     * instance.
     */
    boolean restrictedMode;

    public HostDomainPage(String pagetag, ManagerApplet pageManager) {
        super(new HostNamePanel2(), pagetag, pageManager);
        this.restrictedMode = MainFrameController.currentDevice().isBlade();
        // The superclass keeps the panel it was given, so casting it back gives typed access to
        // the form's fields.
        this.form = (HostNamePanel2) super.panel;
        this.form.setPage(this);
        this.initListeners();
    }

    private void initListeners() {
        // Once registered, itemStateChanged runs on every toggle of the checkbox and enables or
        // disables the old, new and confirm password rows together.
        this.form.changePasswordBox.addItemListener(this);
        this.form.hostNameField.setName("Host Name");
        this.form.domainNameField.setName("Domain Name");
        // Hides the feature option checkbox when settings report feature 67 unsupported; apply
        // still writes its selected state into settings whether or not it is visible.
        if(!this.settings.isFeatureSupported(67)) {
            this.form.featureOptionBox.setVisible(false);
        }

    }

    @Override
    public void enter() {
        // Loads the base page state first, so settings holds current values before the fields are
        // filled from it.
        super.load();
        this.form.hostNameField.setText(this.settings.getHostName());
        this.form.domainNameField.setText(this.settings.getDomainName());
        // When both hasLicense and restrictedMode hold, the password change is forced on. Ticking
        // the box fires itemStateChanged if it was unticked, and that re-enables the old password
        // field, so disabling the field has to come after it.
        if(this.hasLicense() && this.restrictedMode) {
            this.form.changePasswordBox.setSelected(true);
            this.form.changePasswordBox.setEnabled(false);
            this.form.oldPasswordField.setEnabled(false);
        }

        // At or above the version comparison, the old password is never entered; itemStateChanged
        // applies the same rule again, so toggling the box does not re-enable the field.
        if(MainFrameController.currentDevice().compareVersionFloat(9.6F, 1, 0) >= 0) {
            this.form.oldPasswordField.setEnabled(false);
        }

    }

    @Override
    public void apply() {
        // All three password values are read up front; the old and confirm values only feed the
        // restricted-mode emptiness test below.
        String password = getPasswordText(this.form.oldPasswordField);
        String newPassword = getPasswordText(this.form.newPasswordField);
        String con_password = getPasswordText(this.form.confirmPasswordField);
        // Host and domain names are saved trimmed, which matches the trimmed values that validate
        // checked.
        this.settings.setHostName(getTrimmedText(this.form.hostNameField));
        this.settings.setDomainName(getTrimmedText(this.form.domainNameField));
        // With the box unticked, the enable password is cleared rather than left as it was.
        if(this.form.changePasswordBox.isSelected()) {
            if(this.restrictedMode && (!password.isEmpty() || !newPassword.isEmpty() || !con_password.isEmpty())) {
                this.settings.setEnablePassword(getPasswordText(this.form.newPasswordField));
            }

            this.settings.setEnablePassword(getPasswordText(this.form.newPasswordField));
        } else {
            this.settings.clearEnablePassword();
        }

        this.settings.setFeatureOption(this.form.featureOptionBox.isSelected());
    }

    @Override
    public String getSummary() {
        // Reads from settings, not the form, so it shows what apply last stored; host fw1 and
        // domain example.com give the two lines "Host Name: fw1" and "Domain Name: example.com".
        return "Host Name: " + this.settings.getHostName() + "\nDomain Name: " + this.settings.getDomainName();
    }

    /**
     * Looks up entry 15 of the current device's password table and reports whether its encrypted
     * password equals a fixed literal.
     */
    public boolean hasLicense() {
        String encPassword = MainFrameController.currentDevice().getAttributes().getPasswordTable().getEntry(15).getEncryptedPassword();
        return encPassword.equals("8Rp6ZrSyo1ISZO02");
    }

    @Override
    public boolean validate() {
        // The first failing check returns false and leaves an error on the offending field. The
        // order is: host name required, host name input rules with limit 63, host name pattern,
        // domain input rules with limit 63, domain pattern, then the password checks, which run
        // only when the change box is ticked.
        if(!this.checkRequired(this.form.hostNameField, this.form.hostNameLabel)) {
            return false;
        } else {
            String hostname = getTrimmedText(this.form.hostNameField);
            if(!InputValidator.validateInputFieldDefault(this, this.form.hostNameField, 63)) {
                return false;
            } else if(!SystemSettings.isValidHostname(hostname, this.settings.getHostNameCheckMode())) {
                InputValidator.showErrorAndFocus(this, this.form.hostNameField, "Host Name must start and end with a letter or digit, and have as interior characters only letters, digits, or a hyphen.");
                return false;
            } else {
                String domain = getTrimmedText(this.form.domainNameField);
                if(!InputValidator.validateInputField(this, this.form.domainNameField, 63, 1)) {
                    return false;
                } else if(domain.length() > 0) {
                    if(!SystemSettings.isValidDomainName(domain)) {
                        InputValidator.showErrorAndFocus(this, this.form.domainNameField, "The Domain Name is not valid.\nThe Domain Name can contain only letters, digits, and the characters \'.\' or \'-\'.  It can consist of multiple sections, each separated by a \'.\'.  Each section must start and end with a letter or digit.");
                        return false;
                    }
                } else if(Firewall.isFwsmCached()) {
                    this.addWarning(ValidationMessages.domainNameEmpty);
                }

                if(this.form.changePasswordBox.isSelected()) {
                    Firewall fw = MainFrameController.currentDevice();
                    String old_enable = getPasswordText(this.form.oldPasswordField);
                    // Outside restrictedMode, and only when the version comparison is below zero,
                    // the old password is verified against the device with isSameAttribute; at or
                    // above it, the old field is disabled and ignored.
                    if(!this.restrictedMode && MainFrameController.currentDevice().compareVersionFloat(9.6F, 1, 0) < 0 && !fw.isSameAttribute(old_enable)) {
                        InputValidator.showErrorAndFocus(this, this.form.oldPasswordField, ValidationMessages.oldEnablePasswordMismatch);
                        return false;
                    }

                    // Length limits apply only to the new password: at most
                    // LocalUser.maxPasswordLength here, and at least 3 characters when it is
                    // non-empty.
                    if(!this.checkMaxLength(this.form.newPasswordField, this.form.newPasswordLabel, LocalUser.maxPasswordLength)) {
                        return false;
                    }

                    String new_password = getPasswordText(this.form.newPasswordField);
                    String con_password = getPasswordText(this.form.confirmPasswordField);
                    // The match check runs before the minimum length, so a mismatched pair reports
                    // the mismatch even if the new password is too short; two blank fields match
                    // and go on to the blank-password branch.
                    if(!new_password.equals(con_password)) {
                        InputValidator.showErrorAndFocus(this.form, this.form.confirmPasswordField, "The new passwords do not match.  Please re-enter the passwords.");
                        return false;
                    }

                    if(new_password.length() > 0) {
                        if(!this.checkMinLength(this.form.newPasswordField, this.form.newPasswordLabel, 3)) {
                            return false;
                        }
                    } else {
                        // Outside restrictedMode, a blank new password ends validation here with
                        // the dialog's answer (true only when the result is 1), so the
                        // restricted-mode checks further down never run for it.
                        if(!this.restrictedMode) {
                            int result = DialogHelper.showOptionDialog(this.form, "Password Confirmation", "The new privilege mode (enable) password is blank.  This is a high security risk.\nDo you want to continue?", 1, "Yes", "No", (String)null, (String)null, (String)null);
                            return result == 1;
                        }

                        // In restrictedMode, with hasLicense true and the version comparison below
                        // zero, a blank enable password is refused outright.
                        if(this.hasLicense() && this.form.changePasswordBox.isSelected() && MainFrameController.currentDevice().compareVersionFloat(9.6F, 1, 0) < 0) {
                            MessageDialogs.showMessage(Log.getMainFrame(), "Error", "The enable password cannot be blank.", 2);
                            this.form.newPasswordField.requestFocus();
                            return false;
                        }

                        if(!this.form.changePasswordBox.isSelected()) {
                            return true;
                        }
                    }

                    // Restricted mode repeats the old-password check with a message naming the
                    // product. The confirm value equals the new one after the match check, so a
                    // blank new password that reaches this point always hits the blank-field
                    // error.
                    if(this.restrictedMode && this.form.changePasswordBox.isSelected()) {
                        if(MainFrameController.currentDevice().compareVersionFloat(9.6F, 1, 0) < 0 && !fw.isSameAttribute(old_enable)) {
                            InputValidator.showErrorAndFocus(this, this.form.oldPasswordField, "The old Password does not match the current password on the " + AsdmDeviceUtils.getProductName() + ".  Please try again.");
                            return false;
                        }

                        if(new_password.isEmpty() && con_password.isEmpty()) {
                            InputValidator.showErrorAndFocus(this, this.form.newPasswordField, "New Password field is blank. Enter the New Password");
                            return false;
                        }
                    }
                }

                return true;
            }
        }
    }

    @Override
    public void itemStateChanged(ItemEvent evt) {
        // The three password rows follow the checkbox together, and the version rule then turns
        // the old password field off again, so on newer devices it stays disabled whatever the box
        // state.
        boolean selected = this.form.changePasswordBox.isSelected();
        this.form.oldPasswordLabel.setEnabled(selected);
        this.form.oldPasswordField.setEnabled(selected);
        this.form.newPasswordLabel.setEnabled(selected);
        this.form.newPasswordField.setEnabled(selected);
        this.form.confirmPasswordLabel.setEnabled(selected);
        this.form.confirmPasswordField.setEnabled(selected);
        if(MainFrameController.currentDevice().compareVersionFloat(9.6F, 1, 0) >= 0) {
            this.form.oldPasswordField.setEnabled(false);
        }

    }
}
