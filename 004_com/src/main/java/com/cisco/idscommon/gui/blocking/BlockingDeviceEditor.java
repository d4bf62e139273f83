package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.idscommon.data.access.MasterBlockingSensors;
import com.cisco.idscommon.data.access.NetworkAccess;
import com.cisco.idscommon.data.access.ServerConnection;

import java.awt.Checkbox;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Validates the blocking device credentials entered in a DeviceCredentialsPanel.
 */
public class BlockingDeviceEditor implements Validatable, ItemListener {
    private NetworkAccess original;

    private NetworkAccess validated;

    private MasterBlockingSensors devices;

    private DeviceCredentialsPanel form;

    public static final String ipAddressInvalidMessage = "IP Address is not valid.";

    public static final String ipAddressEmptyMessage = "IP Address cannot be empty.";

    public static final String ipAddressExistsMessage = "IP Address already exists.";

    public static final String passwordMismatchMessage = "Password does not match its confirmation value.";

    /**
     * Indicates whether the password labels and fields are currently shifted up by one row.
     */
    private boolean extraFieldsShown;

    /**
     * The height of one field row.
     */
    private static final int SHIFT_HEIGHT = 24;

    /**
     * Registers for the change-password checkbox so toggling it enables or disables the password
     * fields.
     */
    public BlockingDeviceEditor(DeviceCredentialsPanel panel) {
        this.form = panel;
        panel.changePasswordCheckbox.addItemListener(this);
    }

    public boolean pdmValidate() {
        int privilegeLevel = 0;
        int port = 0;

        String ipText = form.ipAddressField.getText().trim();
        String username = form.usernameField.getText().trim();
        String portText = form.portField.getText().trim();
        boolean changePassword = form.changePasswordCheckbox.getState();
        boolean useTls = false;

        // Grab the password(s) or use defaults from the existing password
        String password;
        String confirmPassword;
        // When not changing the password, the stored one is reused. This branch only dereferences
        // original in edit mode, because loadEntry forces the checkbox on and disables it for a
        // new entry.
        if (changePassword) {
            password = form.newPasswordField.getText();
            confirmPassword = form.confirmPasswordField.getText();
        } else {
            password = original.getPassword();
            confirmPassword = password;
        }

        // Validate presence of ip address
        if (ipText.length() == 0) {
            MessageDialog.displayMessage(form, ipAddressEmptyMessage, 2);
            form.ipAddressField.getTextField().requestFocus();
            return false;
        }

        // Validate format of ip address
        if (!DMCommonIPAddressType.isValidAddress(ipText)) {
            MessageDialog.displayMessage(form, ipAddressInvalidMessage, 2);
            form.ipAddressField.getTextField().selectAll();
            form.ipAddressField.getTextField().requestFocus();
            return false;
        }

        // loadEntry must have run first. devices is null after construction or reset(), and this
        // call would throw.
        ServerConnection cli = devices.getHeader();

        // Validate the Port field
        if (portText.length() != 0) {
            String errorMessage = cli.validateDevice(portText);
            if (errorMessage != null) {
                MessageDialog.displayMessage(form, errorMessage, 2);
                form.portField.selectAll();
                form.portField.requestFocus();
                return false;
            }
        }

        // get the true confirmed value of port
        port = (portText.length() != 0) ? Integer.parseInt(portText) : cli.getPort();

        // get TLS
        useTls = form.useTlsCheckbox.getState();

        // Validate the username
        String errorMessage = cli.validateHost(username);
        if (errorMessage != null) {
            MessageDialog.displayMessage(form, errorMessage, 2);
            form.usernameField.selectAll();
            form.usernameField.requestFocus();
            return false;
        }

        // If the password changed, validate and verify confirmation
        if (changePassword) {
            errorMessage = cli.validateNetwork(password);
            // The mismatch check runs only if validateNetwork accepted the password, so only one
            // message is ever shown.
            if (errorMessage == null && !password.equals(confirmPassword))
                errorMessage = passwordMismatchMessage;
            if (errorMessage != null) {
                MessageDialog.displayMessage(form, errorMessage, 2);
                form.newPasswordField.selectAll();
                form.newPasswordField.requestFocus();
                return false;
            }
        }

        // The ip address has already been validated
        DMCommonIPAddressType ipAddress = new DMCommonIPAddressType(ipText);
        validated = new NetworkAccess(ipAddress, port, username, password, useTls);

        // Do not allow user to add an entry with a duplicate ip address
        if (original == null && devices.containsKey(validated.getObjectKey())) {
            MessageDialog.displayMessage(form, ipAddressExistsMessage, 2);
            form.ipAddressField.requestFocus();
            return false;
        }

        return true;
    }

    /*
     * Always returns true.
     */
    public boolean pdmCancel() {

        // Throw away pending state
        reset();
        return true;
    }

    /**
     * Clears all internal state but does not alter UI state.
     */
    public void reset() {
        original = null;
        validated = null;
        devices = null;
    }

    public String pdmGetHelpURL() {
        return null;
    }

    /**
     * Loads an existing entry for editing, or prepares a blank form for a new entry when the
     * 'original' argument is null.
     * 
     * @param original
     * @param entry
     */
    public void loadEntry(NetworkAccess original, MasterBlockingSensors entry) {
        // Edit mode: the IP is locked, the password fields start cleared and disabled, and the
        // user must tick the checkbox to change the password.
        if (original != null) {
            form.ipAddressField.setText(original.getIpAddress().toString());
            form.ipAddressField.setEnabled(false);
            form.portField.setText(Integer.toString(original.getPort()));
            form.usernameField.setText(original.getUsername());
            form.newPasswordField.setText(null);
            form.confirmPasswordField.setText(null);
            form.useTlsCheckbox.setState(original.isTls());
            form.changePasswordCheckbox.setEnabled(true);
            form.changePasswordCheckbox.setState(false);
            form.changePasswordCheckbox.setVisible(true);
            setFieldsEnabled(false);
            shiftFields(false);
        } else {
            ServerConnection cli = entry.getHeader();
            int port = cli.getPort();
            boolean useTls = cli.isSecure();
            form.ipAddressField.setText(null);
            form.ipAddressField.setEnabled(true);
            form.portField.setText(Integer.toString(port));
            form.usernameField.setText(null);
            form.newPasswordField.setText(null);
            form.confirmPasswordField.setText(null);
            form.useTlsCheckbox.setState(useTls);
            form.changePasswordCheckbox.setState(true);
            form.changePasswordCheckbox.setEnabled(false);
            form.changePasswordCheckbox.setVisible(false);
            setFieldsEnabled(true);
            shiftFields(true);
        }
        // State is replaced only after the widgets are filled. validated is cleared so a result
        // from an earlier dialog cannot leak into this one.
        this.original = original;
        this.devices = entry;
        this.validated = null;
        form.ipAddressField.requestFocus();
    }

    /**
     * Returns true if a modification has been made to the original object or if a new entry is
     * being added.
     * 
     * @return boolean
     */
    public boolean isModified() {
        return this.original == null || !this.original.equals(this.validated);
    }

    /**
     * Return last known validated entry or null if never validated.
     * 
     * @return NetworkAccess
     */
    public NetworkAccess getValidatedEntry() {
        return this.validated;
    }

    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        if (source == form.changePasswordCheckbox) {
            setFieldsEnabled(((Checkbox) source).getState());
        }
    }

    /**
     * Set the enabled state of the password labels and fields.
     */
    private void setFieldsEnabled(boolean state) {
        form.newPasswordLabel.setEnabled(state);
        form.confirmPasswordLabel.setEnabled(state);
        form.newPasswordField.setEditable(state);
        form.newPasswordField.setEnabled(state);
        form.newPasswordField.setFocusable(state);
        form.confirmPasswordField.setEditable(state);
        form.confirmPasswordField.setEnabled(state);
        form.confirmPasswordField.setFocusable(state);
    }

    /**
     * Shift the password labels and fields up one row (true) or back down (false).
     */
    private void shiftFields(boolean state) {
        // The guard makes repeated calls a no-op, so the fields never drift. extraFieldsShown
        // starts false, so the first edit-mode call does not move them. The first add-mode call
        // moves a field at y=100 to y=76, and the next edit-mode call returns it to 100.
        if (this.extraFieldsShown == state) {
            return;
        }
        this.extraFieldsShown = state;
        int adjust;
        if (state) {
            adjust = -SHIFT_HEIGHT;
        } else {
            adjust = SHIFT_HEIGHT;
        }
        Point point = form.newPasswordLabel.getLocation();
        form.newPasswordLabel.setLocation(point.x, point.y + adjust);
        point = form.confirmPasswordLabel.getLocation();
        form.confirmPasswordLabel.setLocation(point.x, point.y + adjust);
        point = form.newPasswordField.getLocation();
        form.newPasswordField.setLocation(point.x, point.y + adjust);
        point = form.confirmPasswordField.getLocation();
        form.confirmPasswordField.setLocation(point.x, point.y + adjust);
    }

}
