/*
 * Controller for the page that changes the module password, used either in a tab page or, when the
 * parent is null, inside the setup wizard. isValid checks the three entered fields locally and
 * checks the old password against the device by sending an MD5 hex digest of it in a session
 * command. It also asks for confirmation when the module is active. onUpdate then copies the old
 * and new passwords into the shared CscConfiguration, where later delta generation picks them up.
 * In the wizard, keyReleased re-enables Next, which requires setWizard to have been called first.
 */
package com.cisco.config.ui;

import com.cisco.csc.config.CscConfiguration;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.Md5Digest;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.security.MessageDigest;

public class PasswordPage extends PanelController implements KeyListener {
    /**
     * Both bounds are inclusive: a new password of 5 to 32 characters passes the length checks,
     * and 4 or 33 characters fail them.
     */
    private static final int MIN_PASSWORD_LENGTH = 5;
    private static final int MAX_PASSWORD_LENGTH = 32;

    private PasswordConfigPanel configPanel = null;
    private SetupWizardPanel wizard = null;

    public PasswordPage(TabPage parent, ManagerApplet context) {
        super(parent, context);

        configPanel = new PasswordConfigPanel();

        // A null parent marks wizard use, where the page shows its own title and has no Apply
        // button to bind. Otherwise the three fields are bound to the tab page's Apply button.
        if (parent == null) {
            configPanel.setTitleVisible(true);
        }
        else {
            attachFieldListeners();
        }

        configPanel.addPasswordKeyListener(this);

        setMode(4);
    }

    @Override
    public Container createContent() {
        return configPanel;
    }

    /**
     * Each opening clears all three fields, so text typed on an earlier visit is never carried
     * over.
     */
    @Override
    public void onOpen() {
        configPanel.setOldPassword("");
        configPanel.setNewPassword("");
        configPanel.setConfirmPassword("");
    }

    /**
     * The values are copied untrimmed into the shared configuration; nothing is sent to the device
     * here.
     */
    @Override
    public void onUpdate() {
        CscConfiguration cscConfig = MainFrameController.getInstance2().cscConfig;

        cscConfig.setOldPassword(configPanel.getOldPassword());
        cscConfig.setNewPassword(configPanel.getNewPassword());
    }

    /**
     * The bytes use the platform default charset and are hashed with MD5, and the digest is
     * rendered as hex by Md5Digest.toHexString.
     */
    private String hashPassword(String password) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        messageDigest.update(password.getBytes());

        return Md5Digest.toHexString(messageDigest.digest());
    }

    /**
     * Success means the device response does not contain "error:" in any letter case. For example,
     * "ERROR: mismatch" is lowered and matched, giving false. Any exception while sending the
     * command also gives false.
     */
    private boolean checkOldPassword(String password) {
        String cmd = "session 1 do check-passwd ";
        String response = "";

        try {
            // In phase two the command runs through a session bound to the firewall's database;
            // otherwise it goes straight to the config helper.
            if (Firewall.getInstance().isPhaseTwo()) {
                response = MainFrameController.getConfigHelper().handleWithSession(cmd + hashPassword(password),
                                                                                 Firewall.getInstance()
                                                                                               .getDatabase());
            }
            else {
                response = MainFrameController.getConfigHelper().handle(cmd + hashPassword(password));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return response.toLowerCase().indexOf("error:") == -1;
    }

    @Override
    public boolean isValid() {
        String oldPasswordEntered = configPanel.getOldPassword();
        String newPasswordEntered = configPanel.getNewPassword();
        String confirmPasswordEntered = configPanel.getConfirmPassword();

        int oldPasswordLength = oldPasswordEntered.length();
        int newPasswordLength = newPasswordEntered.length();
        int confirmPasswordLength = confirmPasswordEntered.length();

        // When all three fields are blank after trimming, there is nothing to change and
        // validation passes. For example, three fields holding only spaces count as unchanged.
        if ((oldPasswordEntered.trim().length() == 0) && (newPasswordEntered.trim().length() == 0) &&
                (confirmPasswordEntered.trim().length() == 0)) {
            return true;
        }

        CscConfiguration cscConfig = MainFrameController.getInstance2().cscConfig;

        /* valid without a panel when the module is activated and all fields are empty */
        if ((getPanel() == null) && cscConfig.getModuleActivated() && (newPasswordLength == 0) &&
                (confirmPasswordLength == 0) && (oldPasswordLength == 0)) {
            return true;
        }

        // The old password is verified first, with one device round trip per validation, so a
        // wrong old password is reported even if the new password is also invalid.
        if (!checkOldPassword(oldPasswordEntered)) {
            MessageDialogs.showErrorAndFocus(configPanel, configPanel.oldPasswordField,
                                             "The old password is not correct.  Please enter the correct password.");

            return false;
        }
        else if (newPasswordLength < MIN_PASSWORD_LENGTH) {
            MessageDialogs.showErrorAndFocus(configPanel, configPanel.newPasswordField,
                                             "The new password must be at least 5 characters in length.  Please enter a longer password.");
            return false;
        }
        else if (newPasswordLength > MAX_PASSWORD_LENGTH) {
            MessageDialogs.showErrorAndFocus(configPanel, configPanel.newPasswordField,
                                             "The new password must be no more than 32 characters in length.  Please enter a shorter password.");
            return false;
        }
        else if (!newPasswordEntered.equals(confirmPasswordEntered)) {
            MessageDialogs.showErrorAndFocus(configPanel, configPanel.newPasswordField,
                                             "The new password does not match the confirm password.");
            return false;
        }

        int charIndex;
        char ch;

        int passwordLength = newPasswordEntered.length();
        // Every character must lie in printable ASCII, from space (0x20) to tilde (0x7e). A tab
        // (0x09) or 'é' (0xe9) stops the loop with an error on the first such character.
        for (charIndex = 0; charIndex < passwordLength; charIndex++) {
            ch = newPasswordEntered.charAt(charIndex);

            if ((ch < 0x20) || (ch > 0x7e)) {
                MessageDialogs.showErrorAndFocus(configPanel, configPanel.newPasswordField,
                                                 "The new password contains an invalid  character.  Please enter another password.");

                return false;
            }
        }

        // On an active module the user must confirm the change. Choosing No rejects the step even
        // though every field passed.
        if (cscConfig.getModuleActivated()) {
            if (FrameDialog.showConfirm(configPanel, "Password Change Confirmation",
                                                           "The connection to the CSC web server will be lost after changing the password.  To reconnect to the CSC use the reconnect feature in the ASDM status bar.  The reconnection dialog can be invoked by clicking on the connection icon.",
                                                           1, "Yes", "No", null,
                                                           null, null) != FrameDialog.RESULT_OK) {
                return false;
            }
        }

        return true;
    }

    /**
     * On an active module this is always true. Otherwise it is true as soon as any field has a
     * character, so on an inactive module the wizard's Next stays disabled until something is
     * typed.
     */
    public boolean hasPendingChanges() {
        if (MainFrameController.getInstance2().cscConfig.getModuleActivated()) {
            return true;
        }
        else if (configPanel.getOldPassword().length() > 0) {
            return true;
        }
        else if (configPanel.getNewPassword().length() > 0) {
            return true;
        }
        else if (configPanel.getConfirmPassword().length() > 0) {
            return true;
        }

        return false;
    }

    private void attachFieldListeners() {
        configPanel.oldPasswordField.bindButton(getApplyButton());
        configPanel.confirmPasswordField.bindButton(getApplyButton());
        configPanel.newPasswordField.bindButton(getApplyButton());
    }

    @Override
    public void keyTyped(KeyEvent e0) {
    }

    /**
     * The wizard is only enabled when there is no tab panel, and it must have been set through
     * setWizard beforehand.
     */
    @Override
    public void keyReleased(KeyEvent e) {
        if (getPanel() == null) {
            wizard.setNextEnabled(true);
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    public void setWizard(SetupWizardPanel wizard) {
        this.wizard = wizard;
    }
}
