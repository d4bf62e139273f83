/*
 * Edits the shared-license settings of the current device through a LicenseSharingPanel form, in a
 * fixed cycle: the constructor reads the license mode and wires listeners, onOpen copies the
 * stored config into the form, isValid collects errors and warnings, and onUpdate writes the form
 * back. The set of sharing interface names is the shared working state: onOpen fills it from a
 * clone, table checkbox edits change it, and onUpdate writes a fresh clone back. Listeners that
 * read that set need onOpen to have run first, since it is null until then. Any edit only ever
 * turns Apply on.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.webvpn.SharedLicenseConfig;
import com.cisco.pdm.pdmdata.webvpn.SharedLicenseConfig.LicenseMode;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.panel.InputValidator;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.event.DocumentEvent;

public class LicenseServerPanel extends PanelController {

    private LicenseSharingPanel form = null;

    /**
     * Read once at construction. For any role other than SERVER it switches on the client-only
     * versus backup-server choice in onOpen, onUpdate and isValid.
     */
    private LicenseMode serverRole;

    private VectorTableModel interfaceModel;
    /**
     * Holds interface names as given by getNameIf, not FirewallInterface objects, so table rows
     * are matched by name.
     */
    private HashSet<String> sharingInterfaces;

    public LicenseServerPanel(TabPage tabpage, ManagerApplet context) {
        super(tabpage, context);
        Firewall device = context.getDeviceInfo();
        // Falls back to the main frame's current device when the applet context has none. onOpen
        // and onUpdate always use the current device.
        if (device == null) {
            device = MainFrameController.currentDevice();
        }
        serverRole = device.getWebVpnConfig().getClientSettings().getLicenseMode();
        form = new LicenseSharingPanel(serverRole, context);
        bindListeners();
    }

    protected void bindListeners() {
        // Client-only shows the backup address fields. Apply is enabled only when interfaces are
        // selected, because onUpdate then clears that selection and the switch changes what is
        // saved.
        form.clientOnlyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                form.setBackupFieldsVisible(true);
                if (sharingInterfaces.size() > 0) {
                    enableApply(true);
                }
            }
        });
        form.backupServerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                form.setBackupFieldsVisible(false);
                // Passing a null validator makes a bad address return null silently. Apply is
                // enabled only if the backup field holds an address, which onUpdate drops while
                // this role is selected.
                if (parseLicenseServer(form.backupServerAddressField, null) != null) {
                    enableApply(true);
                }
            }
        });

        interfaceModel = new InterfaceSharesModel(new String[] { "Interface", "Shares Licenses" });
        interfaceModel.setColumnClasses(FirewallInterface.class, Boolean.class);
        form.table.setModel(interfaceModel);

        // One listener is shared by every text field, so typing in any of them enables Apply.
        DocumentUpdateListener documentListener = new DocumentUpdateListener() {
            public void documentChanged(DocumentEvent e) {
                enableApply(true);
            }
        };

        // address type flags accepted by the server address editors
        form.serverAddressField.setAddressTypes(1536);
        form.backupServerAddressField.setAddressTypes(1536);

        form.serverAddressField.setAllowedFlags(2);
        form.serverAddressField.setEditable(true);
        form.serverAddressField.getTextEditor().getDocument().addDocumentListener(documentListener);

        form.backupServerAddressField.setAllowedFlags(2);
        form.backupServerAddressField.setEditable(true);
        form.backupServerAddressField.getTextEditor().getDocument().addDocumentListener(documentListener);

        form.sharedSecretField.getDocument().addDocumentListener(documentListener);
        form.tcpPortField.getDocument().addDocumentListener(documentListener);
        form.refreshIntervalField.getDocument().addDocumentListener(documentListener);
        form.primaryBackupSerialField.getDocument().addDocumentListener(documentListener);
        form.secondaryBackupSerialField.getDocument().addDocumentListener(documentListener);
    }

    /**
     * The rows are FirewallInterface objects. The shares column is not stored in the rows; it is
     * derived from membership in sharingInterfaces.
     */
    class InterfaceSharesModel extends VectorTableModel {
        public final static int INTERFACE_COLUMN = 0;
        public final static int SHARES_COLUMN = 1;

        public InterfaceSharesModel(String[] colNames) {
            super(colNames);
        }

        public Object getValueAt(int row, int col) {
            FirewallInterface intf = (FirewallInterface) getRowAt(row);
            switch (col) {
            case INTERFACE_COLUMN:
                return intf;

            case SHARES_COLUMN:
                return isShared(intf);

            default:
                return "";
            }
        }

        @Override
        public EditorContext getEditorContextAt(int row, int column) {
            // Only the shares column gets a checkbox editor, matching isCellEditable.
            if (column == SHARES_COLUMN)
                return BooleanCheckBoxCellEditor.CONTEXT;
            return null;
        }

        public boolean isShared(FirewallInterface intf) {
            return sharingInterfaces.contains(intf.getNameIf());
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return col == SHARES_COLUMN;
        }

        /**
         * Adds or removes the row's interface name. Apply is enabled only when the set really
         * changes, so re-checking a checked box does nothing, and edits to other columns are
         * ignored.
         */
        public void setValueAt(Object value, int row, int col) {
            switch (col) {
            case SHARES_COLUMN:

                String iface = ((FirewallInterface) getRowAt(row)).getNameIf();
                if ((Boolean) value) {
                    if (!sharingInterfaces.contains(iface)) {
                        sharingInterfaces.add(iface);
                        enableApply(true);
                    }
                } else if (sharingInterfaces.contains(iface)) {
                    sharingInterfaces.remove(iface);
                    enableApply(true);
                }
                break;

            }
        }
    }

    @Override
    public Container createContent() {
        return form;
    }

    @Override
    public void onOpen() {
        Firewall device = MainFrameController.currentDevice();
        SharedLicenseConfig license = device.getWebVpnConfig().getClientSettings();
        // Cloning keeps table edits away from the stored config until onUpdate. The cast assumes
        // getEnabledServers returns a HashSet.
        sharingInterfaces = (HashSet<String>) license.getEnabledServers().clone();

        // The table rows follow the order of getActiveUnits.
        FirewallInterface[] intfs = device.getActiveUnits();
        Vector<FirewallInterface> vec = new Vector<FirewallInterface>(intfs.length);
        for (FirewallInterface i : intfs) {
            vec.add(i);
        }
        interfaceModel.setRows(vec);

        form.sharedSecretField.setText(license.getSecret());
        form.sharedSecretField.setRevealMode(license.getSecretType());

        // the default port (50554) is shown as an empty field
        int port = license.getPort();
        // For example, a stored 50554 shows "" and a stored 443 shows "443".
        form.tcpPortField.setText(port != 50554 ? Integer.toString(port) : "");

        // the default refresh interval (30) is shown as an empty field
        int refreshInterval = license.getRefreshInterval();
        form.refreshIntervalField.setText(refreshInterval != 30 ? Integer.toString(refreshInterval) : "");

        IpAddress serverAddress = license.getServerAddress();
        // A null address leaves the editor as it was rather than clearing it.
        if (serverAddress != null) {
            setLicenseServer(form.serverAddressField, serverAddress);
        }
        IpAddress backupAddress = license.getBackupAddress();
        if (backupAddress != null) {
            setLicenseServer(form.backupServerAddressField, backupAddress);
        }

        form.primaryBackupSerialField.setText(license.getBackupSerial());
        form.secondaryBackupSerialField.setText(license.getFailoverBackupSerial());

        // For clients, an empty sharing set selects client-only and shows the backup fields.
        // Otherwise it selects backup-server and hides them. The SERVER role leaves the radio
        // buttons untouched.
        if (serverRole != LicenseMode.SERVER) {
            (sharingInterfaces.size() == 0 ? form.clientOnlyButton : form.backupServerButton).setSelected(true);
            form.setBackupFieldsVisible(sharingInterfaces.size() == 0);
        }
    }

    @Override
    public void onUpdate() {
        SharedLicenseConfig license = MainFrameController.currentDevice().getWebVpnConfig().getClientSettings();

        // A second clone stops later table edits from reaching the stored set after Apply.
        HashSet<String> servers = (HashSet<String>) sharingInterfaces.clone();
        // Client-only means no interface shares, whatever is still checked in the table.
        if (serverRole != LicenseMode.SERVER && form.clientOnlyButton.isSelected()) {
            servers.clear();
        }
        license.setEnabledServers(servers);

        char[] secretChars = form.sharedSecretField.getPassword();
        String secret = (new String(secretChars)).trim();
        license.setSecret(secret);
        license.setSecretType(form.sharedSecretField.getSecretType());

        // An empty field stores the default 50554. Unparseable text such as "abc" is logged to
        // stderr and also stores 50554. Range limits are not enforced here; isValid checks them.
        int portInt = 50554;
        String portString = form.tcpPortField.getText().trim();
        if (portString.length() > 0) {
            try {
                portInt = Integer.parseInt(portString);
            } catch (NumberFormatException nfex) {
                System.err.println("NumberFormatException " + nfex.getMessage() + " for port " + portString + ".");
            }
        }
        license.setPort(portInt);

        // Same handling as the port, with a default of 30.
        int intervalInt = 30;
        String intervalString = form.refreshIntervalField.getText().trim();
        if (intervalString.length() > 0) {
            try {
                intervalInt = Integer.parseInt(intervalString);
            } catch (NumberFormatException nfex) {
                System.err.println("NumberFormatException " + nfex.getMessage() + " for refresh interval "
                        + intervalString + ".");
            }
        }
        license.setRefreshInterval(intervalInt);

        license.setServerAddress(parseLicenseServer(form.serverAddressField, null));
        IpAddress backupAddress = parseLicenseServer(form.backupServerAddressField, null);
        // The backup-server role discards the backup address. Both serials are then written as "",
        // as they are whenever the backup field is empty or unparseable.
        if (form.backupServerButton.isSelected()) {
            backupAddress = null;
        }
        license.setBackupAddress(backupAddress);
        license.setBackupSerial((backupAddress == null) ? "" : form.primaryBackupSerialField.getText().trim());
        license.setFailoverBackupSerial((backupAddress == null) ? "" : form.secondaryBackupSerialField.getText()
                .trim());
    }

    @Override
    public boolean isValid() {
        InputValidator validator = new InputValidator();

        int secretType = form.sharedSecretField.getSecretType();
        // Secret types above 0 are checked by validateLength. Type 0 is checked against
        // MIN_SECRET_LENGTH..MAX_SECRET_LENGTH further down.
        if (secretType > 0) {
            validator.validateLength(form.sharedSecretField, SharedLicenseConfig.MAX_SECRET_LENGTH, 4);
        }
        int secretLength = form.sharedSecretField.getPassword().length;

        String portString = form.tcpPortField.getText().trim();

        // With no secret, the first match is reported: checked interfaces (unless client-only) is
        // an error, a typed server address is an error, and a non-default client port is a
        // warning. The port range is checked only for the SERVER role.
        if (secretLength == 0) {
            if (sharingInterfaces.size() > 0 && !form.clientOnlyButton.isSelected()) {
                validator.addComponentError(form.tableScrollPane,
                        "Interfaces must not share licenses if no shared secret is configured.");
            } else if (form.serverAddressField.getTextEditor().getText().length() > 0) {
                validator.addComponentError(form.serverAddressField,
                        "License server IP address must not be supplied if no shared secret is configured.");
            } else if (serverRole != LicenseMode.SERVER && portString.length() > 0
                    && !SharedLicenseConfig.DEFAULT_PORT_STRING.equals(portString)) {
                validator.addWarningField(form.tcpPortField, "TCP IP port " + portString + " will be discarded "
                        + "if no shared secret is configured.");
            } else if (serverRole == LicenseMode.SERVER) {
                validatePort(validator);
            }
        } else {
            // For example, with type 0 a 3-character secret is reported if MIN_SECRET_LENGTH is
            // larger than 3.
            if (secretType == 0 && (secretLength < SharedLicenseConfig.MIN_SECRET_LENGTH || secretLength > SharedLicenseConfig.MAX_SECRET_LENGTH)) {
                validator.addErrorField(form.sharedSecretField, "Shared secret must have "
                        + SharedLicenseConfig.MIN_SECRET_LENGTH + " to " + SharedLicenseConfig.MAX_SECRET_LENGTH
                        + " characters if supplied, not " + secretLength + '.');
            } else if ((serverRole != LicenseMode.SERVER)
                    && (parseLicenseServer(form.serverAddressField, validator) == null)
                    && (form.serverAddressField.getTextEditor().getText().trim().length() == 0)) {
                // The empty-text test keeps a typed but unparseable address from being reported
                // twice, since parseLicenseServer has already added its own error.
                validator.addComponentError(form.serverAddressField,
                        "License server IP address must be supplied if shared secret is configured.");
            } else {
                // This is only a warning: saving is still allowed with no sharing interfaces.
                if (sharingInterfaces.size() == 0 && !form.clientOnlyButton.isSelected()) {
                    validator
                            .addWarningComponent(form.tableScrollPane,
                                    "Since no interfaces are selected to share licenses, the server will not share its licenses.");
                }
                validatePort(validator);
            }
        }
        // The refresh interval is checked in every case, whatever the secret or role.
        validateRefreshInterval(validator);

        IpAddress backupAddress = null;
        // The backup address is parsed, and its errors reported, only when the backup fields
        // apply: always for SERVER, and for clients unless backup-server is selected.
        if (serverRole == LicenseMode.SERVER || !form.backupServerButton.isSelected()) {
            backupAddress = parseLicenseServer(form.backupServerAddressField, validator);
        }
        if (serverRole == LicenseMode.SERVER) {
            // A warning is raised because onUpdate writes empty serials whenever there is no
            // backup address.
            if (backupAddress == null) {
                if (form.secondaryBackupSerialField.getText().trim().length() > 0
                        || form.primaryBackupSerialField.getText().trim().length() > 0) {
                    validator
                            .addWarningField(form.primaryBackupSerialField,
                                    "If no backup server IP address is supplied, primary and secondary backup server serial numbers are discarded.");
                }
            } else {
                validator.validateLength(form.primaryBackupSerialField, SharedLicenseConfig.DEFAULT_CHECK_INTERVAL, 15);
                validator.validateLength(form.secondaryBackupSerialField, SharedLicenseConfig.DEFAULT_CHECK_INTERVAL, 13);
            }
        } else if (form.backupServerButton.isSelected()) {
            // With the backup-server role, inputs that onUpdate will ignore only raise warnings,
            // never errors.
            String backupString = form.backupServerAddressField.getTextEditor().getText().trim();
            if (sharingInterfaces.size() == 0) {
                validator.addWarningComponent(form.serverAddressField,
                        "A client does not share SSL VPN licenses as a backup server if no interfaces are selected for sharing.");
            }
            if (backupString.length() > 0) {
                validator
                        .addWarningComponent(form.clientOnlyButton,
                                "Since backup server role is selected, the client-only backup server IP address will be discarded.");
            }
        } else if (form.clientOnlyButton.isSelected() && sharingInterfaces.size() > 0) {
            // onUpdate clears the sharing set for client-only, so these checked interfaces are
            // lost.
            validator.addWarningComponent(form.backupServerButton,
                    "Since client-only role is selected, backup server interface selections will be discarded.");
        }
        return validator.show();
    }

    /**
     * An empty field passes as the default 50554. Non-integer text, including overflow such as
     * "99999999999", adds one error and returns so the range check does not add a second. "0" or
     * "70000" fail the 1..65535 range.
     */
    private void validatePort(InputValidator validator) {
        int portInt = 50554;
        String portString = form.tcpPortField.getText().trim();
        if (portString.length() > 0) {
            try {
                portInt = Integer.parseInt(portString);
            } catch (NumberFormatException nfex) {
                validator.addErrorField(form.tcpPortField, portErrorMessage(portString));
                return;
            }
        }
        if ((portInt < 1) || (portInt > 65535)) {
            validator.addErrorField(form.tcpPortField, portErrorMessage(portString));
        }
    }

    private static String portErrorMessage(String portString) {
        return "TCP IP port " + portString + " is not empty for the default value " + 50554
                + " or an integer from " + 1 + " to " + 65535 + '.';
    }

    /**
     * Same pattern as validatePort. "" passes as 30, "5" and "301" fail the 10..300 range, and "x"
     * fails parsing.
     */
    private void validateRefreshInterval(InputValidator validator) {
        int intervalInt = 30;
        String intervalString = form.refreshIntervalField.getText().trim();
        if (intervalString.length() > 0) {
            try {
                intervalInt = Integer.parseInt(intervalString);
            } catch (NumberFormatException nfex) {
                validator.addErrorField(form.refreshIntervalField, refreshErrorMessage(intervalString));
                return;
            }
        }
        if ((intervalInt < 10)
                || (intervalInt > 300)) {
            validator.addErrorField(form.refreshIntervalField, refreshErrorMessage(intervalString));
        }
    }

    private static String refreshErrorMessage(String intervalString) {
        return "Refresh interval " + intervalString + " is not empty for the default value "
                + 30 + " or an integer from "
                + 10 + " to " + 300 + '.';
    }

    /**
     * Returns null for no object, a null or empty address, or an IllegalArgumentException. Only
     * that exception, and only when it has a message, is reported, on the editor's text field. The
     * acl IpAddress is converted to the pdmdata IpAddress type.
     */
    private static IpAddress parseLicenseServer(ServiceEditor serverEditor, InputValidator validator) {
        try {
            AbstractNetworkObject object = serverEditor.parseAddress(0);
            if (object == null) {
                return null;
            }
            com.cisco.pdm.pdmdata.acl.IpAddress ip = object.buildIpAddress();
            if ((ip == null) || ip.isEmpty()) {
                return null;
            }
            return (new IpAddress(ip));
        } catch (IllegalArgumentException e) {
            if ((validator != null) && (e.getMessage() != null)) {
                validator.addErrorField(serverEditor.getTextEditor(), e.getMessage());
            }
            return null;
        }
    }

    /**
     * A null or unspecified address shows an empty NetworkObject. Otherwise the editor gets the
     * object that the current device's primary blocks return from getOrCreateNetworkObject.
     */
    private static void setLicenseServer(ServiceEditor serverEditor, IpAddress ip) {
        AbstractNetworkObject object = (ip == null || ip.isUnspecified()) ? new NetworkObject(
                com.cisco.pdm.pdmdata.acl.IpAddress.EMPTY)
                : MainFrameController.currentDevice().getPrimaryBlocks().getOrCreateNetworkObject(
                        new com.cisco.pdm.pdmdata.acl.IpAddress(ip));
        serverEditor.setAddress(object);
    }

    /**
     * Apply is only ever switched on here; passing false does nothing.
     */
    private void enableApply(boolean b) {
        if (b)
            getApplyButton().setEnabled(true);
    }
}
