/*
 * Wizard page that sets up a module's management host: its IP address, mask and gateway, a list of
 * allowed hosts, a password and, where the device supports it, an auth proxy port. enter() decides
 * whether the auth proxy part is shown, then onShow() fills the fields from the cached session
 * command set, and if no host IP is set it reads one from the device or derives one from the
 * management IP. validate() checks the fields, apply() writes them into the services command set,
 * and getSummary() reports them. The four flags choose which sections validate() and getSummary()
 * cover, and a ticked bypass box makes apply(), validate() and getSummary() return early.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.dnd.VectorTableModel;
import com.cisco.ipcalc.net.SubnetMask;
import com.cisco.pdm.pdmdata.ApplianceConfig;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.AuthProxyPort;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Iterator;

public final class AsaCxPage extends WizardPage implements ActionListener, KeyListener {

    private AsaCxConfigPanel panel3;
    /**
     * ipConfigured starts true and the other flags start false; only authProxyEnabled is changed
     * inside this class (in enter()), the rest change only through their setters.
     */
    private boolean          ipConfigured    = true;
    private boolean          aclsEnabled     = false;
    private boolean          passwordEnabled = false;
    private boolean          authProxyEnabled = false;

    /**
     * A port is accepted when it is 885 or at least 1025, so 1024 is rejected while 885 and 1025
     * pass.
     */
    private static final String PORT_RANGE_ERROR = "Port number must be 885 or greater than 1024.";
    private static final String PORT_INVALID_ERROR = "Enter a valid port number.";

    /**
     * Column order must match the model's ADDRESS_COLUMN (0) and MASK_COLUMN (1) in getValueAt().
     */
    public static final String[] ACL_COLUMNS     = { "IP Address", "Bit Mask" };

    public AsaCxPage(String title, ManagerApplet services) {
        super(new AsaCxConfigPanel(), title, services);

        // The superclass keeps the panel it was given; it is cast back here so the page can reach
        // its named fields.
        panel3 = (AsaCxConfigPanel) panel;
        panel3.setPage(this);
        panel3.buildSections();

        initListeners();
    }

    private void initListeners() {
        // Add listeners
        panel3.bypassCheckBox.addActionListener(this);
        // Both controls share actionPerformed(), which tells them apart by event source.
        panel3.addHostButton.addActionListener(this);

        // Enables the add host button once the host field has text.
        panel3.hostIpField.addKeyListener(this);

        // Column layout for table.
        panel3.allowedHostsTable.setModel(aclTableModel);
        aclTableModel.setColumnNames(ACL_COLUMNS);
        aclTableModel.setColumnClasses(VectorTableModel.ADDRESS_CLASS, VectorTableModel.MASK_CLASS);
        panel3.allowedHostsTable.setColumnWidth(0, 110); // for IP Address
    }

    public void onStateChanged(boolean pageCompleted, boolean isFinished) {}

    @Override
    public boolean isNavigable() {
        return true;
    }

    @Override
    public void enter() {
        // Once set, authProxyEnabled is never reset to false in this class; when it is false the
        // panel is hidden and onShow(), apply() and getSummary() skip the port.
        if (MainFrameController.currentDevice().isFeatureEnabled(235)) {
            authProxyEnabled = true;
        } else {
            panel3.authProxyPanel.setVisible(false);
        }
        super.enter();
        // Field loading happens in onShow() after the superclass enter() has run.
        onShow();
    }

    @Override
    public void onShow() {
        super.enter();
        // Values are read from the cached services' command set; at the end a clone of it becomes
        // the services command set, which apply() and getSummary() work on.
        ApplianceConfig sesh = cacheServices.getCommandSet();
        String ip = sesh.getHostIp();
        String set_ip = "";
        String set_mask = "";
        String set_gateway = "";
        String show_run = null;

        if (ip == null || ip.length() == 0 || ip.equals("0.0.0.0")) {
            try {
                // If the command fails, the stack trace is printed, show_run stays null and the
                // code falls back to the management IP.
                show_run = AsdmDeviceUtils.runShowCommands(ApplianceConfig.sessionCommand("do get-config"));
            } catch (ConfigException er) {
                er.printStackTrace();
            }
            if (show_run != null && show_run.indexOf("host ip") != -1) {
                // Takes everything after the first "host ip" to the end of that line. The
                // address/prefix comes before the first comma and the gateway after it.
                String ip_str = show_run.substring(show_run.indexOf("host ip") + "host ip".length()).split("\n")[0].trim();
                if (ip_str.length() != 0) {
                    String[] data = ip_str.split(",");
                    String[] ip_mask = data[0].split("/");
                    set_ip = ip_mask[0].trim();
                    set_mask = SubnetMask.prefixToMask(Integer.parseInt(ip_mask[1])).trim();
                    set_gateway = data[1].trim();
                }
            }
            if (!set_ip.isEmpty()) {
                panel3.ipAddressField.setText(set_ip);
                sesh.setHostIp(set_ip);
            } else {
                IpAddress ipadr = services.getManagementIp();
                ipadr = new IpAddress(ipadr.asInt() + 1);
                panel3.ipAddressField.setText(ipadr.toString());
                sesh.setHostIp(ipadr.toString());
            }

        } else {
            // With a host IP already set, nothing is parsed, so set_mask and set_gateway stay
            // empty and the session's own mask and gateway are used below.
            panel3.ipAddressField.setText(sesh.getHostIp());
        }

        // A mask parsed from the device overrides the session's; an empty session mask leaves the
        // combo as it was.
        if (!set_mask.isEmpty()) {
            panel3.subnetMaskField.setSelectedItem(set_mask);
            sesh.setHostMask(set_mask);
        } else {
            String mask = sesh.getHostMask();
            if (!mask.equals("")) {
                panel3.subnetMaskField.setSelectedItem(mask);
            }
        }

        if (!set_gateway.isEmpty()) {
            panel3.gatewayField.setText(set_gateway);
            sesh.setHostGateway(set_gateway);
        } else {
            panel3.gatewayField.setText(sesh.getHostGateway());
        }

        // With a "remote" license the password fields are disabled, and validate() only demands a
        // password from an enabled field.
        if (services.getCommandSet().getLicenseState().equalsIgnoreCase("remote")) {
            panel3.passwordField.setEnabled(false);
            panel3.confirmPasswordField.setEnabled(false);
        }

        // Set acls table from backend.
        panel3.allowedHostsTable.getRowModel().clear();
        ModelList permitEntries = sesh.getPermitEntries();

        // With no stored permit entries, the table is seeded from the HTTP access rules, and
        // contains() (which uses equals) drops repeated address/mask pairs.
        if (permitEntries.getSize() == 0) { // Enter table with data taken from
                                            // backend.
            Enumeration keys = this.services.getHttpAccess().elements();
            while (keys.hasMoreElements()) {
                MgmtAccessRule mgmtRules = (MgmtAccessRule) keys.nextElement();
                ApplianceConfig.HostPermitEntry entry = new ApplianceConfig.HostPermitEntry(mgmtRules.getIpString(),
                                                                                            mgmtRules.getNetmaskString());
                if (!panel3.allowedHostsTable.getRowModel().getRows().contains(entry)) {
                    int index = panel3.allowedHostsTable.getRowCount();
                    panel3.allowedHostsTable.getRowModel().addRow(index, entry);
                }
            }
        } else {
            // Stored entries, when present, replace the rows outright and are not merged with the
            // access rules.
            panel3.allowedHostsTable.getRowModel().setRows(permitEntries.elements());
        }
        // keyReleased() re-enables the button once the host field has text.
        panel3.addHostButton.setEnabled(false);

        // Auth Proxy Port
        if(authProxyEnabled) {
            AuthProxyPort authProxy = services.getFirewall().getExtraSettings().getAuthProxyPort();
            
            // A null or blank stored port is shown as an empty field.
            if (authProxy.getAuthProxyPort() != null && authProxy.getAuthProxyPort().trim().length() != 0) {
                panel3.authProxyPortField.setText(authProxy.getAuthProxyPort());
            } else {
                panel3.authProxyPortField.setText("");
            }
        }

        services.setCommandSet((ApplianceConfig) sesh.clone());
        
    }

    @Override
    public void apply() {
        // When bypassed, nothing is written to the command set.
        if (panel3.bypassCheckBox.isSelected()) {
            return;
        }

        ApplianceConfig sesh = services.getCommandSet();
        // Every non-bypassed apply sets virtual-sensor-disabled to true.
        sesh.setVirtualSensorDisabled(true);
        sesh.setHostIp(panel3.ipAddressField.getText().trim());
        sesh.setHostGateway(panel3.gatewayField.getText().trim());
        sesh.setHostMask(((String) panel3.subnetMaskField.getSelectedItem()).trim());
        // The password is stored even when empty.
        sesh.setPassword(new String(panel3.passwordField.getPassword()));

        // Build model list to send to backend for apply.
        ModelList permitEntries = sesh.getPermitEntries();
        for (int i = 0, rows = panel3.allowedHostsTable.getRowModel().getRowCount(); i < rows; i++) {
            ApplianceConfig.HostPermitEntry newEntry = (ApplianceConfig.HostPermitEntry) panel3.allowedHostsTable.getRowModel()
                .getRowAt(i);
            boolean found = false;
            Enumeration existingEntries = permitEntries.elements();
            while (existingEntries.hasMoreElements() && !found) {
                Object entry = existingEntries.nextElement();
                if (newEntry.equals(entry)) {
                    found = true;
                }
            }
            if (!found) {
                permitEntries.addEntry(newEntry);
            }
        }

        if(authProxyEnabled) {
            AuthProxyPort authProxy = services.getFirewall().getExtraSettings().getAuthProxyPort();
            String portData = panel3.authProxyPortField.getText().trim();
            String backendData = authProxy.getAuthProxyPort();
            // A null stored port is treated as empty, so a blank field against an unset port
            // leaves the setting untouched.
            if(backendData == null) {
                backendData = "";
            }
            if(!portData.equals(backendData)) {
                authProxy.setAuthProxyPort(portData);
            }
        }
        
    }

    @Override
    public String getSummary() {

        StringBuffer sb = new StringBuffer();
        sb.append("\nASA CX");

        // User bypassed wizard screen.
        if (panel3.bypassCheckBox.isSelected()) {
            sb.append("\n  Configuration Bypassed.");
            return sb.toString();
        }

        ApplianceConfig sesh = services.getCommandSet();

        // Each section is included only when its flag is set; with every flag off, only the "ASA
        // CX" heading is returned.
        if (ipConfigured) {
            sb.append("\n  IP Address: ");
            sb.append(sesh.getHostIp());
            sb.append("\n  Netmask: ");
            sb.append(sesh.getHostMask());
            sb.append("\n  Gateway: ");
            sb.append(sesh.getHostGateway());
        }
        if (aclsEnabled) {
            sb.append("\n  ACLs: ");
            ModelList list = sesh.getPermitEntries();
            Iterator i = list.iterator();
            while (i.hasNext()) {
                ApplianceConfig.HostPermitEntry hostentry = (ApplianceConfig.HostPermitEntry) i.next();
                sb.append("\n    " + hostentry.getAddress() + "/" + hostentry.getNetworkMask().toString());
            }
        }
        if (passwordEnabled) {
            String password = sesh.getPassword();
            // The password is shown masked and only when one was set.
            if (password != null && password.length() > 0) {
                sb.append("\n  Password: " + "********");
            }
        }
        if(authProxyEnabled) {
            AuthProxyPort authProxy = services.getFirewall().getExtraSettings().getAuthProxyPort();
            // The port is listed only when the setting reports itself modified.
            if(authProxy.isModified()) {
                sb.append("\n  Auth Proxy Port: ");
                sb.append(authProxy.getAuthProxyPort());
            }
        }

        return sb.toString();
    }

    @Override
    public boolean validate() {
        if (panel3.bypassCheckBox.isSelected()) {
            return true;
        }
        String ipText;
        String gateway;
        if (ipConfigured) {
            // Validate ip address
            if (!AsdmDeviceUtils.validateIpAndMask(panel3, panel3.ipAddressField, panel3.subnetMaskField)) {
                return false;
            }

            // Validate gateway
            gateway = panel3.gatewayField.getText().trim();

            if (gateway.length() == 0) {
                MessageDialogs.showErrorAndFocus(panel3, panel3.gatewayField, "Gateway must be specified.\n");
                return false;
            }

            if (!IpAddress.isValidAddress(gateway)) {
                MessageDialogs.showErrorAndFocus(panel3, panel3.gatewayField, "Invalid Gateway.\n");
                return false;
            }

            ipText = panel3.ipAddressField.getText().trim();
            String subnet = (String) panel3.subnetMaskField.getSelectedItem();

            com.cisco.ipcalc.net.IpAddress ip = new com.cisco.ipcalc.net.IpAddress(ipText);
            SubnetMask mask = new SubnetMask(subnet);
            com.cisco.ipcalc.net.IpAddress gate = new com.cisco.ipcalc.net.IpAddress(gateway);

            if (!ip.getNetworkAddress(mask).sameAddress(gate.getNetworkAddress(mask))) {
                MessageDialogs.showErrorAndFocus(panel3, panel3.subnetMaskField,
                                                 "IP Address is not in the same network as the Gateway.");
                return false;
            }
        }

        if (passwordEnabled) {
            // Validate password
            String password = new String(panel3.passwordField.getPassword()).trim();
            // A password is required only when the field is enabled and the license state is not
            // "active".
            if (panel3.passwordField.isEnabled() && !cacheServices.getCommandSet().getLicenseState().equalsIgnoreCase("active")
                && password.length() == 0) {
                MessageDialogs.showErrorAndFocus(panel3, panel3.passwordField,
                                                 "Password must be changed. Please specify a Password.\n");
                return false;
            }

            String confirmPassword = new String(panel3.confirmPasswordField.getPassword()).trim();
            if (!password.equals(confirmPassword)) {
                MessageDialogs.showErrorAndFocus(panel3, panel3.passwordField,
                                                 "New Password does not match the confirm Password.");
                return false;
            }

            // Min password length is 8 chars
            if (password.length() > 0 && password.length() < 8) {
                MessageDialogs.showErrorAndFocus(panel3, panel3.passwordField, "New Password is not long enough.");
                return false;
            }

            // Check for at least 5 different characters
            if (password.length() > 0) {
                // Distinct characters are counted until five are seen: "aaaabbbb" has two and is
                // rejected, while "abcdeaaa" reaches five at its fifth character and stops. The
                // count is case-sensitive.
                String seenSoFar = "";
                char[] chars = password.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    if (seenSoFar.indexOf(chars[i]) == -1) {
                        seenSoFar += chars[i];
                    }

                    if (seenSoFar.length() == 5) {
                        break;
                    }
                }
                if (seenSoFar.length() < 5) {
                    MessageDialogs.showErrorAndFocus(panel3, panel3.passwordField,
                                                     "New Password does not contain enough different characters.");
                    return false;
                }
            }

        }
        
        // Validate auth proxy port
        String portText =  panel3.authProxyPortField.getText().trim();
        String invalidErrror = PORT_INVALID_ERROR;
        String rangeError = PORT_RANGE_ERROR;
        if (portText.length() != 0) {
            // Validate port number format.
            if (SystemSettings.validatePort(portText) != 0) {
                MessageDialogs.showErrorAndFocus(this, panel3.authProxyPortField, invalidErrror);
                return false;
            }
            int portNumber = Integer.parseInt(portText);
            if (portNumber < 1025 && portNumber != 885) {
                MessageDialogs.showErrorAndFocus(this, panel3.authProxyPortField, rangeError);
                return false;
            }
        }

        return true;
    }

    @Override
    public void reset() {
    }

    public void actionPerformed(ActionEvent event) {

        if (event.getSource() == panel3.bypassCheckBox) {
            // The bypass box only toggles whether the fields are enabled; any other source is the
            // add-host button.
            panel3.setFieldsEnabled(!panel3.bypassCheckBox.isSelected());
            return;
        }

        if (!AsdmDeviceUtils.validateIpAndMask(panel3, panel3.hostIpField, panel3.hostMaskField)) {
            return;
        }

        com.cisco.ipcalc.net.IpAddress ip = new com.cisco.ipcalc.net.IpAddress(panel3.hostIpField.getText());
        SubnetMask mask = new SubnetMask(panel3.hostMaskField.getMaskText());

        if (!ip.sameAddress(ip.getNetworkAddress(mask))) {
            MessageDialogs.showErrorAndFocus(panel3, panel3.hostIpField, "IP address and Subnet Mask are incompatible.");
            return;
        }

        // Check if table contains ACL already or not. If not, add a row.
        String ipAddress = panel3.hostIpField.getText().trim();
        String netMask = (String) panel3.hostMaskField.getSelectedItem();

        ApplianceConfig.HostPermitEntry newEntry = new ApplianceConfig.HostPermitEntry(ipAddress, netMask);
        // Test for acl exists. Add to table if not.
        if (!panel3.allowedHostsTable.getRowModel().getRows().contains(newEntry)) {
            int index = panel3.allowedHostsTable.getRowCount();
            panel3.allowedHostsTable.getRowModel().addRow(index, newEntry);
            panel3.allowedHostsTable.selectRow(index);

            // Clear to defaults.
            panel3.hostIpField.setText("");
            panel3.hostMaskField.setSelectedIndex(0);
            panel3.allowedHostsTable.selectRow(0);

            // The host field was just cleared, so the button goes back to disabled, as
            // keyReleased() would do.
            panel3.addHostButton.setEnabled(false);
        } else {
            MessageDialogs.showErrorAndFocus(panel3, panel3.hostIpField, "Access list already exists.");
        }
    }

    public void keyPressed(KeyEvent event) {}

    public void keyReleased(KeyEvent event) {
        // Any text, even spaces, enables the button; the address is checked only when it is
        // clicked.
        if (panel3.hostIpField.getText().length() > 0) {
            panel3.addHostButton.setEnabled(true);
        } else {
            panel3.addHostButton.setEnabled(false);
        }
    }

    public void keyTyped(KeyEvent event) {}

    //
    // Properties
    //

    public boolean isIpConfigured() {
        return ipConfigured;
    }

    /**
     * Setting this false makes validate() and getSummary() skip the IP, mask and gateway section.
     */
    public void setIpConfigured(boolean ipConfigured) {
        this.ipConfigured = ipConfigured;
    }

    public boolean isAclsEnabled() {
        return aclsEnabled;
    }

    public void setAclsEnabled(boolean aclsEnabled) {
        this.aclsEnabled = aclsEnabled;
    }

    public boolean isPasswordEnabled() {
        return passwordEnabled;
    }

    public void setPasswordEnabled(boolean passwordEnabled) {
        this.passwordEnabled = passwordEnabled;
    }
    
    /**
     * There is no setter; only enter() turns this flag on.
     */
    public boolean isAuthProxyEnabled() {
        return authProxyEnabled;
    }

    /**
     * Table model for the allowed hosts table.
     */
    VectorTableModel aclTableModel = new VectorTableModel() {

                                       /** Column index for IP Address. */
                                       public static final int ADDRESS_COLUMN          = 0;

                                       /** Column index for the Netmask. */
                                       public static final int MASK_COLUMN             = 1;

                                       @Override
                                       public Object getValueAt(int row, int column) {

                                           // Every row must be a HostPermitEntry; the cast fails
                                           // for any other row type.
                                           ApplianceConfig.HostPermitEntry entry = ( ApplianceConfig.HostPermitEntry ) rows.get ( row );
                                           switch (column) {
                                               case ADDRESS_COLUMN :
                                                                         return entry.getAddress();
                                               case MASK_COLUMN :
                                                                         return entry.getNetworkMask().toString();
                                               // Column indexes other than 0 and 1 show an empty
                                               // string.
                                               default : return "";
                                           }

                                       }
                                   };

}
