/*
 * Backs a page that edits the device's host name, secondary host name and domain name, plus two
 * passwords whose changes are each guarded by a checkbox. onOpen copies the names from the current
 * device's SystemSettings into the form and resets both password groups to disabled. isValid
 * checks the names and then each checked password group, and onUpdate writes the form back into
 * the same settings object. Toggling a checkbox enables, or disables and clears, its group of six
 * components, and any key released in a password field enables Apply. applyChanges delegates to
 * the superclass and passes the new enable password to DeviceContext only after that succeeds.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.failover.InterfaceRegistry;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.EnablePasswordCommand;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;

/**
 * Input panel for host name, domain name, enable and telnet passwords.
 */
public final class HostPasswordPanel extends PanelController implements ItemListener, KeyListener {
    
    /**
     * The form that holds every widget this controller reads and writes. It is created once in the
     * constructor and returned unchanged as the page content.
     */
    private HostnamePasswordPanel form = null;
    /**
     * Holds the three enable password fields followed by their labels. The first element must be a
     * focusable field, because setFieldsEnabled focuses fields[0] when the group is switched on.
     */
    private Component enableFields[];
    /**
     * Uses the same layout as enableFields, but for the telnet group: old, new and confirm fields
     * first, then their labels.
     */
    private Component telnetFields[];

    public HostPasswordPanel(TabPage pm, ManagerApplet context) {
        super(pm, context);
        form = new HostnamePasswordPanel();
        enableFields = new Component[] {
            form.oldEnablePasswordField,
            form.newEnablePasswordField,
            form.confirmEnablePasswordField,
            form.oldEnableLabel,
            form.newEnableLabel,
            form.confirmEnableLabel
        };
        telnetFields = new Component[] {
            form.oldTelnetPasswordField,
            form.newTelnetPasswordField,
            form.confirmTelnetPasswordField,
            form.oldTelnetLabel,
            form.newTelnetLabel,
            form.confirmTelnetLabel
        };
        // This must run after both arrays are filled, because addListeners walks them to attach
        // key listeners to the password fields.
        addListeners();
    }

    /**
     * @return the panel content
     */
    @Override
    public Container createContent() {
        return form;
    }

    @Override
    public void onOpen() {
        // Only the names are loaded. If a checkbox is still checked from an earlier visit,
        // setSelected(false) fires itemStateChanged, which also calls restoreAaaSettings or
        // clearTelnetPassword on the device.
        SystemSettings deviceConfig = MainFrameController.currentDevice().getExtraSettings();
        form.hostnameField.setText(deviceConfig.getHostname());
        form.secondaryHostnameField.setText(deviceConfig.getSecondaryHostname());
        form.domainNameField.setText(deviceConfig.getDomainName());
        setFieldsEnabled(enableFields, false);
        form.changeEnablePasswordBox.setSelected(false);
        setFieldsEnabled(telnetFields, false);
        form.changeTelnetPasswordBox.setSelected(false);

        // no need to load enable and telnet passwords
    }

    @Override
    public void onUpdate() {
        // update hostname device separately
        SystemSettings deviceConfig = MainFrameController.currentDevice().getExtraSettings();
        // Values are trimmed here, just as validateHostNames trimmed them, so the stored text is
        // the text that was checked.
        deviceConfig.setHostname(form.hostnameField.getText().trim());
        deviceConfig.setSecondaryHostname(form.secondaryHostnameField.getText().trim());

        deviceConfig.setDomainName(form.domainNameField.getText().trim());

        // update enable password and telnet password separately
        boolean needUpdateEnablePassword = form.changeEnablePasswordBox.isSelected();
        boolean needUpdateTelnetPassword = form.changeTelnetPasswordBox.isSelected();

        // The group is fetched on every update but used only when the enable box is checked.
        EnablePassword ep = deviceConfig.getUserRegistry().findGroup(15);
        if (needUpdateEnablePassword) {
            // getPassword returns a char array. Building a String and trimming it mirrors
            // validateEnablePassword, so the stored value is the one that was validated.
            String password = new String(form.newEnablePasswordField.getPassword()).trim();
            ep.setPlainPassword(password);
        }
        if (needUpdateTelnetPassword) {
            String password = new String(form.newTelnetPasswordField.getPassword()).trim();
            // Writes through the same enable password command object that validateTelnetPassword
            // compared the old value against.
            deviceConfig.getEnablePasswordCommand().setEncryptedValue(password);
        }

    }

    @Override
    public boolean isValid() {
        // Checks run in order (names, then enable password, then telnet password) and stop at the
        // first failure, so the user sees only the first error dialog.
        if (!validateHostNames()) {
            return false;
        }
        boolean needUpdateEnablePassword = form.changeEnablePasswordBox.isSelected();
        boolean needUpdateTelnetPassword = form.changeTelnetPasswordBox.isSelected();
        if (needUpdateEnablePassword && !validateEnablePassword()) {
            return false;
        }
        // This returns false only when the telnet box is checked and its validation fails;
        // otherwise it returns true.
        return !(needUpdateTelnetPassword
                && !validateTelnetPassword());
    }

    /**
     * validate host names
     * @return true if they are all OK
     */
    public boolean validateHostNames() {
        Firewall device = MainFrameController.currentDevice();
        // The 63-character length limit is checked before the character rules, so the hostname
        // message only appears for text of acceptable length.
        if (!FormValidator.validateInputFieldMaxLength(this, form.hostnameField, 63)) {
            return false;
        }

        String hostName = form.hostnameField.getText().trim();
        if (!SystemSettings.isValidHostname(hostName, device.getPlatformType())) {
            StandardDialog2.showMessage(this, "Host Name must start and end with a letter or digit, and have as interior characters only letters, digits, or a hyphen.", 2);
            return false;
        }

        String shostName = form.secondaryHostnameField.getText().trim();
        // The secondary name is checked only while visible, and addListeners hides it when the
        // device lacks feature 198. An empty secondary name skips the character check.
        if (form.secondaryHostnameField.isVisible()) {
            if (!FormValidator.validateInputField(this, form.secondaryHostnameField, 63, 5)) {
                return false;
            }
            if (shostName.length() != 0
                && !SystemSettings.isValidHostname(shostName, device.getPlatformType())) {
                StandardDialog2.showMessage(this, "Secondary Host Name must start and end with a letter or digit, and have as interior characters only letters, digits, or a hyphen.", 2);
                return false;
            }
            if (hostName.equals(shostName)) {
                StandardDialog2.showMessage(this, "Primary Host Name and Secondary Host Name cannot be the same.", 2);
                return false;
            }
            
            // check failover state
            if (!(InterfaceRegistry.hasCliSession() ? 
                             getContext().getDeviceConfig().getRouteConfig() :
                             MainFrameController.currentDevice().getRouteConfig()).isFailoverEnabled()
                    && shostName.length() != 0) {
                StandardDialog2.showMessage(this, "Failover is not enabled, yet a Secondary Hostname is being configured.  Please proceed to Configuration > Device Management > High Availability and Scalability > Failover  to enable it.", 1);
            }        
        }

        String domainName = form.domainNameField.getText().trim();
        // An empty domain name is accepted. When Firewall.isFwsmType() is true, a message is
        // shown, but the method still returns true.
        if (domainName.length() != 0) {
            if (!FormValidator.validateInputField(this, form.domainNameField, 63, 1)) {
                return false;
            }
            if (!SystemSettings.isValidDomainName(domainName)) {
                StandardDialog2.showMessage(this, "The Domain Name is not valid.\n" +
                        "The Domain Name can contain only letters, digits, and the characters '.' or '-'." +
                        "  It can consist of multiple sections, each separated by a '.'." +
                        "  Each section must start and end with a letter or digit.",
                        2);
                return false;
            }
        } else {
            if (Firewall.isFwsmType()) {
                StandardDialog2.showMessage(this, ValidationMessages.domainNameEmpty,
                                            0);
            }
        }
        return true;
    }

    /**
     * The old value must match the stored enable password command before the new value is
     * examined. classifyPassword status 1 maps to the empty message, 2 to the 16-character limit
     * and 3 to the spaces message. Any other status moves on to the confirm comparison, and each
     * failure refocuses the field at fault.
     */
    private boolean validateTelnetPassword() {
        Firewall device = MainFrameController.currentDevice();
        String oldPassword = new String(form.oldTelnetPasswordField.getPassword()).trim();
        String newPassword = new String(form.newTelnetPasswordField.getPassword()).trim();

        String confirmedPassword = new String(form.confirmTelnetPasswordField.getPassword()).trim();

        // old password check
        if (!device.getExtraSettings().getEnablePasswordCommand().matchesValue(oldPassword)) {
            StandardDialog2.showMessage(form, ValidationMessages.oldTelnetPasswordMismatch, 3);
            form.oldTelnetPasswordField.requestFocus() ;
            return false;
        } else {
            int status = EnablePasswordCommand.classifyPassword(newPassword);

            if (status == 1) {
                StandardDialog2.showMessage(form, "New Telnet Password cannot be empty.", 2);
                form.newTelnetPasswordField.requestFocus();
                return false;
            } else if (status == 2) {
                StandardDialog2.showMessage(form, "The Telnet password cannot contain more than 16 characters.", 2);
                form.newTelnetPasswordField.requestFocus();
                return false;
            } else if (status == 3) {
                    StandardDialog2.showMessage(form, "Telnet Password cannot contain spaces or question marks.", 2);
                    form.newTelnetPasswordField.requestFocus();
                    return false;
            } else if (!newPassword.equals(confirmedPassword)) {
                StandardDialog2.showMessage(form, "The Telnet passwords do not match. Please reenter the passwords. ", 2);
                form.newTelnetPasswordField.requestFocus();
                return false;
            }
            return true;
        }
    }

    /**
     * The old value is compared through device.isSameAttribute. An empty new value first asks for
     * Yes/No confirmation and continues only on RESULT_OK, before any length check.
     * validatePassword status 3 or 4 then gives the length message and status 2 the character
     * message.
     */
    private boolean validateEnablePassword() {
        Firewall device = MainFrameController.currentDevice();
        String oldPassword = new String(form.oldEnablePasswordField.getPassword()).trim();
        String newPassword = new String(form.newEnablePasswordField.getPassword()).trim();
        String confirmedPassword = new String(form.confirmEnablePasswordField.getPassword()).trim();

        // old password check
        if (!device.isSameAttribute(oldPassword)) {
            StandardDialog2.showMessage(form, ValidationMessages.oldEnablePasswordMismatch, 3);
            form.oldEnablePasswordField.requestFocus() ;
            return false;
        } else {
            if (newPassword.length() == 0
                && FrameDialog.showConfirm(form,
                    "Password Confirmation",
                    "The new Enable password is empty. This is a high security risk. Do you want to proceed?",
                    1, "Yes", "No", null, null, null) != FrameDialog.RESULT_OK) {
                form.newEnablePasswordField.requestFocus();
                return false;
            }
            int status = EnablePassword.validatePassword(newPassword);
            if (status == 3 || status == 4) {
                StandardDialog2.showMessage(form, "The Enable password must contain between 3 and 16 characters.", 2);
                form.newEnablePasswordField.requestFocus();
                return false;
            } else if (status == 2) {
                StandardDialog2.showMessage(form, "Enable Password cannot contain spacea or question marks.", 2);
                form.newEnablePasswordField.requestFocus();
                return false;
            } else if (!newPassword.equals(confirmedPassword)) {
                StandardDialog2.showMessage(form, "The Enable passwords do not match. Please reenter the passwords. ", 2);
                form.newEnablePasswordField.requestFocus();
                return false;
            }
            return true;
        }
    }

    private void addListeners() {

        // If the device does not report feature 198, the secondary host name field and its label
        // are hidden, which also makes validateHostNames skip them.
        if (!MainFrameController.currentDevice().supportsFeature(198)) {
            form.secondaryHostnameField.setVisible(false);
            form.secondaryHostnameLabel.setVisible(false);
        }
        // Ties edits in the three name fields to this page's Apply button.
        form.hostnameField.setApplyButton(getApplyButton());
        form.secondaryHostnameField.setApplyButton(getApplyButton());
        form.domainNameField.setApplyButton(getApplyButton());

        Component[][] pwdFields = new Component[][] {
            enableFields, telnetFields };

        // Only JPasswordField entries get the key listener; the labels in the same arrays are
        // skipped.
        for (int j = 0; j < pwdFields.length; j++) {
            for (int i = 0; i < pwdFields[j].length; i++) {
                if (pwdFields[j][i] instanceof JPasswordField) {
                    ((JPasswordField) pwdFields[j][i]).addKeyListener(this);
                }
            }
        }

        form.changeEnablePasswordBox.addItemListener(this);
        form.changeTelnetPasswordBox.addItemListener(this);
    }

    /* ItemListener Implementation */
    @Override
    public void itemStateChanged(ItemEvent e) {
        Firewall device = MainFrameController.currentDevice();
        JCheckBox check = (JCheckBox)e.getSource();
        boolean ok = check.isSelected();
        // Both boxes stop listening while this runs and resume afterwards, so item events fired on
        // either box during handling are not delivered here. Any source other than the enable box
        // is treated as the telnet box.
        form.changeEnablePasswordBox.removeItemListener(this);
        form.changeTelnetPasswordBox.removeItemListener(this);
        if (check == form.changeEnablePasswordBox) {
            setFieldsEnabled(enableFields, ok);
            if (!ok) {
                device.restoreAaaSettings();
            }
        } else {
            setFieldsEnabled(telnetFields, ok);
            if (!ok) {
                device.clearTelnetPassword();
            }
        }
        form.changeEnablePasswordBox.addItemListener(this);
        form.changeTelnetPasswordBox.addItemListener(this);
    }

    /* KeyListener Implementation */
    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Any key released in a password field enables Apply, even a key that leaves the text
        // unchanged.
        super.getApplyButton().setEnabled(true);
    }

    /**
     * Disabling a group also empties each of its password fields, so re-enabling starts blank.
     * Enabling focuses fields[0], which is the old-password field in both arrays.
     */
    private static void setFieldsEnabled(Component fields[], boolean ok) {
        for (int i = 0; i < fields.length; i++) {
            fields[i].setEnabled(ok);
            if (fields[i] instanceof JPasswordField) {
                if (!ok) {
                    ((JPasswordField) fields[i]).setText("");
                }
                ((JPasswordField) fields[i]).setEditable(ok);
            }
        }
        if (ok) {
            fields[0].requestFocus();
        }
    }

    /**
     * Apply changes made in device panels
     *
     * @return true if no errors encountered applying config
     */
    @Override
    public boolean applyChanges() {
        // The confirm field is read before super.applyChanges runs, and DeviceContext.setPassword
        // is called only on success, so a failed apply leaves the session password unchanged.
        // Reading the confirm field is equivalent to reading the new field, because
        // validateEnablePassword required the two to be equal.
        String newPassword = null;
        if (DeviceContext.isAdminUser("") && form.changeEnablePasswordBox.isSelected()) {
            newPassword = new String(form.confirmEnablePasswordField.getPassword()).trim();
        }
        boolean success = super.applyChanges();
        if (!success) {
            return false;
        }
        if (newPassword != null) {
            DeviceContext.setPassword(newPassword);
        }
        return true;
    }
}
