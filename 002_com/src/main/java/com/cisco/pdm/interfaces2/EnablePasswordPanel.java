/*
 * Builds a Swing configuration page for changing the level-15 enable password. The form's checkbox
 * turns on three password fields and their labels, and unchecking it also calls restoreAaaSettings
 * on the current device. validateInput accepts the entries only when the checkbox is set and
 * validatePasswords passes. save then stores the trimmed new password as clear text on the
 * level-15 enable user. apply runs the superclass apply and, when that succeeds, may also pass the
 * confirmation text to Log.setPassword.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.settings.LegacyUser;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;

public final class EnablePasswordPanel
        extends ConfigPanel
        implements ItemListener, KeyListener {
    private EnablePasswordForm form = null;
    /**
     * Holds the three password fields first and then their three labels. setPasswordFieldsEnabled
     * focuses index 0, so the old-password field must stay first.
     */
    private Component passwordFields[];

    public EnablePasswordPanel(PageHost host, ManagerApplet context) {
        super(host, context);
        this.form = new EnablePasswordForm();

        this.passwordFields = new Component[]{this.form.oldPasswordField, this.form.newPasswordField,
                this.form.confirmPasswordField, this.form.oldPasswordLabel,
                this.form.newPasswordLabel, this.form.confirmPasswordLabel};

        setMultiContextMode(AsdmMainWindow.isMultiContextMode());

        addListeners();
    }


    @Override
    public Container getContent() {
        return this.form;
    }


    @Override
    public void load() {
        // Clearing the fields and then unchecking the box returns the page to its unchanged state.
        // If the box was checked, setSelected(false) fires itemStateChanged, which also calls
        // restoreAaaSettings.
        setPasswordFieldsEnabled(this.passwordFields, false);
        this.form.changePasswordCheck.setSelected(false);
    }


    @Override
    public void save() {
        // When the checkbox is off, nothing is written, so the stored password stays as it was.
        boolean enabled = this.form.changePasswordCheck.isSelected();


        LegacyUser user = getContext().getConfiguration().getUserTable().getEnableUser(15);


        if (enabled) {
            user.setClearPassword(new String(this.form.newPasswordField.getPassword()).trim());
        }
    }


    @Override
    public boolean validateInput() {
        if (this.form.changePasswordCheck.isSelected()) {
            if (!validatePasswords()) {
                return false;
            }
        }

        return true;
    }


    /**
     * Runs its checks in a fixed order and stops at the first failure, returning focus to the
     * offending field: the old password, then the empty-password prompt, the format, and finally
     * the match. All three inputs are trimmed first, so " abc " and "abc" compare equal.
     */
    private boolean validatePasswords() {
        String oldPassword = new String(this.form.oldPasswordField.getPassword()).trim();
        String password1 = new String(this.form.newPasswordField.getPassword()).trim();
        String password2 = new String(this.form.confirmPasswordField.getPassword()).trim();


        LegacyUser user = getContext().getConfiguration().getUserTable().getEnableUser(15);

        // Checks the old password by encrypting the typed text at level 15 and comparing it with
        // the stored encrypted form, so the clear text is never read back.
        if (!user.getEncryptedPassword().equals(LegacyUser.encryptPassword(oldPassword, 15))) {
            MessageDialogs.showMessage(this.form, ValidationMessages.oldEnablePasswordMismatchError, 3);


            this.form.oldPasswordField.requestFocus();
            return false;
        }

        if (password1.length() == 0) {
            int opt = DialogHelper.showOptionDialog(this.form, "Password Confirmation", "The new Enable password is empty. This is a high security risk. Do you want to proceed?", 1, "Yes", "No", null, null, null);
            // Any dialog result other than 1 stops validation. Otherwise an empty new password
            // continues on to the format check.
            if (opt != 1) {

                this.form.newPasswordField.requestFocus();
                return false;
            }
        }

        int ret = LegacyUser.checkPasswordFormat(password1);

        // Format codes 3 and 4 both produce the length message, and code 2 produces the character
        // message. Any other code passes this step.
        if (ret == 3 || ret == 4) {
            MessageDialogs.showMessage(this.form, "The Enable password must contain between 3 and 16 characters.", 1);


            this.form.newPasswordField.requestFocus();
            return false;
        }


        if (ret == 2) {
            MessageDialogs.showMessage(this.form, "Enable Password cannot contain space or question mark characters.", 1);


            this.form.newPasswordField.requestFocus();
            return false;
        }


        // Only the match is checked here, because format was already checked on password1. For
        // example, "secret1" and "secret2" pass the format check but fail at this step.
        if (!password1.equals(password2)) {
            MessageDialogs.showMessage(this.form, "The Enable passwords do not match. Please reenter the passwords. ", 1);


            this.form.newPasswordField.requestFocus();
            return false;
        }


        return true;
    }


    private void addListeners() {
        // Only JPasswordField entries get the key listener, so the three labels in passwordFields
        // are skipped.
        Component[][] listeners = {this.passwordFields};

        for (int i = 0; i < listeners.length; i++) {
            for (int j = 0; j < (listeners[i]).length; j++) {
                if (listeners[i][j] instanceof JPasswordField) {
                    ((JPasswordField) listeners[i][j]).addKeyListener(this);
                }
            }
        }
        this.form.changePasswordCheck.addItemListener(this);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        Firewall fp = AsdmMainWindow.getFirePowerDevice();

        JCheckBox checkBox = (JCheckBox) e.getSource();
        boolean enable = checkBox.isSelected();

        // The listener is detached while the fields are updated, so any selection change made
        // during this handling does not re-enter this method.
        this.form.changePasswordCheck.removeItemListener(this);


        if (checkBox == this.form.changePasswordCheck) {
            setPasswordFieldsEnabled(this.passwordFields, enable);
            if (!enable) {
                fp.restoreAaaSettings();
            }
        }

        this.form.changePasswordCheck.addItemListener(this);
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Any key released in a password field enables Apply, even when the text has not changed.
        getApplyButton().setEnabled(true);
    }


    /**
     * Disabling also empties the password fields and makes them read-only, while labels are only
     * greyed. Enabling needs a non-empty array, because it focuses components[0].
     */
    private void setPasswordFieldsEnabled(Component[] components, boolean set) {
        for (int i = 0; i < components.length; i++) {
            components[i].setEnabled(set);
            if (components[i] instanceof JPasswordField) {
                if (!set) {
                    ((JPasswordField) components[i]).setText("");
                }
                ((JPasswordField) components[i]).setEditable(set);
            }
        }
        if (set) {
            components[0].requestFocus();
        }
    }


    @Override
    public boolean apply() {
        String encryptedPassword = null;

        // The confirmation text is captured before super.apply(), and it is handed to
        // Log.setPassword only when the apply succeeds.
        if (Log.matchesPassword("") && this.form.changePasswordCheck.isSelected()) {
            encryptedPassword = new String(this.form.confirmPasswordField.getPassword()).trim();
        }

        boolean ok = super.apply();
        if (!ok) {
            return false;
        }

        if (encryptedPassword != null) {
            Log.setPassword(encryptedPassword);
        }

        return true;
    }
}
