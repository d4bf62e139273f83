/*
 * Drives a configuration page for the IPS SSC module's management settings: sensor address, mask,
 * gateway, allowed hosts, the VLAN flagged for SSC management, and the sensor password. onOpen
 * fills the form from module info loaded in initialize and from the device's active interfaces.
 * isValid checks the form, sends changed network settings as module commands on a worker thread
 * behind a progress dialog, and changes the per-interface management flags. When a flag changed,
 * the password change is deferred through passwordPending to isApplicable, which first applies the
 * firewall delta commands. Failure flags set by each step are shared state read by showErrors and
 * by the final prompt to open the IPS wizard.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.DeviceInfo;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.idiom.ErrorInfo;
import com.cisco.pdm.support.idiom.IdiomClient;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ipcalc.net.IpAddress;
import com.cisco.ipcalc.net.SubnetMask;
import com.cisco.core.model.Validator2;
import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.common.swing.components.WaitDialog;
import com.cisco.dnd.VectorTableModel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.Authenticator;
import java.util.Iterator;
import java.util.Vector;

/**
 * The panel listens to its own form: key releases in the host IP field, clicks on the Add button,
 * and selection changes in the subnet mask and interface combos.
 */
public class IpsSetupPanel extends PanelController implements KeyListener, ActionListener, ItemListener {
    private static final String failedPasswordMessage = "Failed to update IPS password";
    private static final String setupCompletedMessage = "SSC Setup completed";
    private static final String defaultPassword = "cisco";
    /**
     * Wizard location used both as the link target in the extra panel and for BrowseHistory.visit
     * in promptConfigureIps.
     */
    private String navigationPath;
    private ManagementInterfacePanel managementPanel;
    /**
     * Module info read from the current device. It stays null if loading fails; onOpen then leaves
     * the sensor fields empty and applyNetworkSettings reports a network failure. It is re-read
     * after a sent change and after a failed apply.
     */
    private DeviceInfo sensorConfig = null;
    /**
     * Each flag is reset at the start of its own step and read afterwards by showErrors and by the
     * final checks in isValid and isApplicable.
     */
    boolean networkFailed = false, vlanFailed = false, passwordFailed = false;
    /**
     * Set by isValid when a VLAN change must be applied before the password. It is consumed and
     * cleared by isApplicable and cleared again by onOpen.
     */
    boolean passwordPending = false;
    /**
     * Message from the password request, or null; showErrors picks its wording from it.
     */
    private String passwordErrorText = null;
    /**
     * Headers of the allowed-host table, in the same order as the columns served by tableModel.
     */
    public static final String[] columnNames = { "IP Address", "Network Mask" };
    private static final String emptyText = "";
    
    public IpsSetupPanel(final TabPage tabPage, final ManagerApplet applet) {
        super(tabPage, applet);
        this.initialize();
    }
    
    /**
     * Wires listeners and the host table model, then loads the module info once. Runs from the
     * constructor body, after field initializers, so tableModel already exists.
     */
    public void initialize() {
        navigationPath = "Context!Configuration!IPS!Sensor Setup!Startup Wizard";
        managementPanel = new ManagementInterfacePanel();
        managementPanel.ipAddressField.bindButton(this.getApplyButton());
        managementPanel.subnetMaskField.addItemListener(this);
        managementPanel.hostIpField.bindButton(this.getApplyButton());
        managementPanel.hostIpField.addKeyListener(this);
        managementPanel.gatewayField.bindButton(getApplyButton());
        managementPanel.addButton.addActionListener(this);
        managementPanel.oldPasswordField.bindButton(getApplyButton());
        managementPanel.newPasswordField.bindButton(getApplyButton());
        managementPanel.confirmPasswordField.bindButton(getApplyButton());
        managementPanel.interfaceField.addItemListener(this);
        managementPanel.hostList.setModel(this.tableModel);
        this.tableModel.setColumnNames(IpsSetupPanel.columnNames);
        this.tableModel.setColumnClasses(VectorTableModel.DEFAULT_COLUMN_CLASS, VectorTableModel.DEFAULT_COLUMN_CLASS);
        try {
            // A failure here is only printed, and sensorConfig then stays null.
            sensorConfig = AsdmDeviceUtils.getModuleInfo(MainFrameController.getCurrentDevice(), DeviceContext.getApplet());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The extra panel shows a link whose target is navigationPath.
        managementPanel.extraPanel.setText("<a href='" + navigationPath + "'>" + "Configure the IPS SSC module." + "</a>");
    }
    
    @Override
    public void onOpen() {
        passwordPending = false;
        managementPanel.hostList.getVectorModel().clearRows();
        managementPanel.hostIpField.setText("");
        managementPanel.hostSubnetField.setSelectedIndex(0);
        managementPanel.gatewayField.setText("");
        managementPanel.ipAddressField.setText("");
        managementPanel.confirmPasswordField.setText("");
        managementPanel.newPasswordField.setText("");
        managementPanel.oldPasswordField.setText("");
        managementPanel.subnetMaskField.setSelectedIndex(0);
        // Choices are rebuilt from scratch each time, so VLANs no longer present disappear.
        managementPanel.interfaceField.removeAllItems();
        int selectIdx = -1;
        // Only interfaces with a VLAN id other than -1 get an entry. Example: VLAN 10 unflagged,
        // an interface without VLAN, then VLAN 20 flagged gives entries "", "VLAN 10", "VLAN 20"
        // and selectIdx 2. If several interfaces are flagged, the last one wins.
        final FirewallInterface[] interfaces = MainFrameController.getCurrentDevice().getActiveUnits();
        // A leading empty entry lets the user pick no VLAN. Every later index is shifted by one,
        // hence entryIdx starts counting after it.
        managementPanel.interfaceField.addEntry("");
        int entryIdx = 0;
        for (int i = 0; i < interfaces.length; ++i) {
            final FirewallInterface iface = interfaces[i];
            if (iface.getVlanId() != -1) {
                final String entry = "VLAN " + iface.getVlanId();
                managementPanel.interfaceField.addEntry(entry);
                ++entryIdx;
                if (iface.isAllowSscMgmt()) {
                    selectIdx = entryIdx;
                }
            }
        }
        // With no flagged VLAN, the blank entry at index 0 is selected.
        if (selectIdx != -1) {
            managementPanel.interfaceField.setSelectedItem(managementPanel.interfaceField.getItemAt(selectIdx));
        }
        else {
            managementPanel.interfaceField.setSelectedItem(managementPanel.interfaceField.getItemAt(0));
        }
        // The password fields start enabled only when some VLAN is already flagged for SSC
        // management.
        final boolean enabled = selectIdx != -1;
        managementPanel.oldPasswordField.setEnabled(enabled);
        managementPanel.newPasswordField.setEnabled(enabled);
        managementPanel.confirmPasswordField.setEnabled(enabled);
        // Values map as the code reads them: getHardwareVersion fills the IP address field,
        // getMgmtGateway selects the subnet mask, and getMgmtIpAddr fills the gateway field.
        // applyNetworkSettings compares against the same getters.
        if (sensorConfig != null) {
            String temp = sensorConfig.getHardwareVersion();
            if (temp != null && temp.length() > 0) {
                managementPanel.ipAddressField.setText(temp);
            }
            temp = sensorConfig.getMgmtGateway();
            if (temp != null && temp.length() > 0) {
                managementPanel.subnetMaskField.selectValue(temp);
            }
            temp = sensorConfig.getMgmtIpAddr();
            if (temp != null && temp.length() > 0) {
                managementPanel.gatewayField.setText(temp);
            }
            // Each access-list entry is parsed as "address/prefix" into an AllowedHost. A
            // malformed entry yields a host with null fields rather than an exception.
            final Vector<String> ipList = sensorConfig.getAccessList();
            final Vector<AllowedHost> v = new Vector<AllowedHost>();
            for (final String cur : ipList) {
                v.add(new AllowedHost(cur));
            }
            // The table rows are replaced wholesale by the sensor's current list.
            managementPanel.hostList.getVectorModel().setRows(v);
            // Add stays disabled until keyReleased sees text in the host IP field.
            managementPanel.addButton.setEnabled(false);
        }
    }
    
    @Override
    public boolean isValid() {
        String msg = null;
        final String ip = managementPanel.ipAddressField.getText().trim();
        if (ip == null || ip.length() == 0) {
            msg = "IP address must be specified.";
        }
        else if (ip.equals("0.0.0.0") || !IpAddress.isValidAddress(ip)) {
            msg = "Sensor IP address is invalid.";
        }
        final String subnet = (String)managementPanel.subnetMaskField.getSelectedItem();
        if (msg == null) {
            if (subnet == null || subnet.length() == 0) {
                msg = "The subnet mask cannot be empty";
            }
            else {
                try {
                    final SubnetMask mask = new SubnetMask(subnet);
                    if (!SubnetMask.isContiguous(mask)) {
                        msg = "Sensor subnet is invalid.";
                    }
                }
                catch (NumberFormatException nfe) {
                    msg = "Sensor subnet mask is not a valid netmask.";
                }
            }
        }
        // The gateway is judged only if the address and mask passed.
        final String gw = managementPanel.gatewayField.getTrimmedText();
        if (msg == null && (gw.equals("0.0.0.0") || !IpAddress.isValidAddress(gw))) {
            msg = "Sensor gateway is inavlid.";
        }
        if (msg == null) {
            final IpAddress ipAddress = new IpAddress(ip);
            final SubnetMask mask2 = new SubnetMask(subnet);
            final IpAddress gatewayAddr = new IpAddress(gw);
            if (!ipAddress.getNetworkAddress(mask2).sameAddress(gatewayAddr.getNetworkAddress(mask2))) {
                msg = "Sensor IP Address is not in the same network as the gateway.";
            }
        }
        // Counts every table row, including hosts not yet sent to the sensor.
        if (msg == null && managementPanel.hostList.getRowCount() == 0) {
            msg = "At least 1 allowed host entry must be specified.";
        }
        if (msg == null) {
            // An empty new password skips both checks and leaves the password unchanged. Otherwise
            // it must equal the confirm field and be at least 6 characters after trimming.
            final String newPasswd = managementPanel.newPasswordField.getTrimmedText();
            if (newPasswd != null && newPasswd.length() > 0) {
                final String confirmPasswd = managementPanel.confirmPasswordField.getTrimmedText();
                if (!newPasswd.equals(confirmPasswd)) {
                    msg = "New password does not match confirm password.";
                }
                else if (newPasswd.length() < 6) {
                    msg = "New password is not long enough.";
                }
            }
        }
        boolean vlanUpdate = false;
        if (msg == null) {
            // Cleared here because updatePassword may be skipped or deferred, and a stale value
            // would otherwise reach showErrors.
            passwordFailed = false;
            // Network settings go first. VLAN flags are changed even if the network step failed,
            // but then the password step is skipped.
            this.applyNetworkSettings();
            vlanUpdate = this.updateVlanAssignment();
            if (!networkFailed) {
                final String newPasswd2 = managementPanel.newPasswordField.getTrimmedText();
                // Without module info there is no sensor address for the request, so the password
                // step is skipped.
                if (sensorConfig != null && newPasswd2 != null && newPasswd2.length() > 0) {
                    // the password is changed only after the pending VLAN change has been applied
                    if (vlanUpdate) {
                        passwordPending = true;
                    }
                    else {
                        updatePassword();
                    }
                }
            }
            showErrors();
            // While a VLAN change is pending, the form is left as it is. Otherwise any failure
            // re-reads the module info and refills the form through onOpen, and Apply is disabled
            // either way.
            if (!vlanUpdate) {
                if (networkFailed || vlanFailed || passwordFailed) {
                    try {
                        sensorConfig = AsdmDeviceUtils.getModuleInfo(MainFrameController.getCurrentDevice(), DeviceContext.getApplet());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    onOpen();
                }
                this.getApplyButton().setEnabled(false);
            }
        }
        else {
            // A validation error is shown and nothing is sent.
            MessageDialog.showLevelOwned(managementPanel, msg, 2);
        }
        // The wizard prompt follows only a fully successful apply with nothing deferred; in the
        // deferred case isApplicable prompts after the password.
        if (!vlanUpdate && !networkFailed && !vlanFailed && !passwordFailed && msg == null) {
            promptConfigureIps();
        }
        return vlanUpdate;
    }
    
    @Override
    public void onCancel() {
        // Cancel discards edits by refilling the form from the stored module info.
        super.onCancel();
        this.onOpen();
    }
    
    @Override
    public void onUpdate() {
    }
    
    private void promptConfigureIps() {
        // Offers to open the IPS wizard only while the sensor still looks freshly set up: the old
        // password equals the default password literal, or it was blank and a new one was entered.
        // The blank VLAN entry is also a String, so it passes the item check. Yes sends
        // BrowseHistory to navigationPath.
        final String oldPass = managementPanel.oldPasswordField.getTrimmedText();
        final String newPass = managementPanel.newPasswordField.getTrimmedText();
        if (managementPanel.interfaceField.getSelectedIndex() != -1) {
            final Object value = managementPanel.interfaceField.getSelectedItem();
            if (value != null && value instanceof String && ("cisco".equals(oldPass) || (oldPass.length() == 0 && newPass.length() > 0)) && FrameDialog.showOptionResultFull(managementPanel, "SSC Setup completed", "Would you like to configure the IPS SSC module now?", 0, "Yes", "No", null, null, null) == FrameDialog.RESULT_OK) {
                BrowseHistory.visit(navigationPath);
            }
        }
    }
    
    private void applyNetworkSettings() {
        networkFailed = false;
        boolean success = true;
        boolean changed = false;
        final Vector<String> commands = new Vector<String>();
        if (sensorConfig != null) {
            if (!managementPanel.ipAddressField.getTrimmedText().equals(sensorConfig.getHardwareVersion()) || !((String)managementPanel.subnetMaskField.getSelectedItem()).equals(sensorConfig.getMgmtGateway()) || !managementPanel.gatewayField.getTrimmedText().equals(sensorConfig.getMgmtIpAddr())) {
                changed = true;
                commands.add("ip " + managementPanel.ipAddressField.getTrimmedText() + " " + (String)managementPanel.subnetMaskField.getSelectedItem() + " " + managementPanel.gatewayField.getTrimmedText());
            }
            final Vector<AllowedHost> configuredHosts = new Vector<AllowedHost>();
            for (final String currentHost : sensorConfig.getAccessList()) {
                configuredHosts.add(new AllowedHost(currentHost));
            }
            for (int i = 0; success && i < managementPanel.hostList.getVectorModel().getRowCount(); ++i) {
                final AllowedHost host = (AllowedHost)managementPanel.hostList.getVectorModel().getRowAt(i);
                final Iterator<AllowedHost> hostIterator = configuredHosts.iterator();
                boolean configured = false;
                // Linear membership test by AllowedHost.equals, which compares both address and
                // mask.
                while (hostIterator.hasNext() && !configured) {
                    if (host.equals(hostIterator.next())) {
                        configured = true;
                    }
                }
                if (!configured) {
                    changed = true;
                    commands.add("allow-ip " + host.ipAddress.toString() + " " + host.networkMask.toString());
                }
            }
        }
        else {
            // Having no module info counts as a network failure.
            success = false;
        }
        if (success && commands.size() > 0) {
            // The worker runs the commands while the progress dialog is shown and hides the dialog
            // when done. Its success field is read once setVisible returns.
            final StatusDialog statusDialog = new StatusDialog(MainFrameController.getMainFrame());
            statusDialog.setMessage("Updating the IPS SSC network parameters, please wait ...");
            final ConfigUpdateThread configUpdater = new ConfigUpdateThread(this, statusDialog, commands);
            configUpdater.start();
            statusDialog.setVisible(true);
            success = configUpdater.success;
        }
        // Module info is re-read only when something changed and was sent, so later comparisons
        // use the new values. The sensor manager refreshes its own data if it reports a change.
        // Any exception here marks the network step failed.
        if (success && changed) {
            try {
                sensorConfig = AsdmDeviceUtils.getModuleInfo(MainFrameController.getCurrentDevice(), DeviceContext.getApplet());
                if (IpsSensorManager.getInstance(this.getContext()).isChanged()) {
                    IpsSensorManager.getInstance(this.getContext()).refreshSensorData();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }
        if (!success) {
            networkFailed = true;
        }
    }
    
    private boolean updateVlanAssignment() {
        // Makes the selected "VLAN n" entry the only interface flagged for SSC management. The
        // match gains the flag, every other flagged interface loses it, and each change is marked
        // with setModified. Example: "VLAN 20" splits into two tokens and parses to 20. Returns
        // true when any flag changed. The blank entry changes nothing; an unparsable number or a
        // non-String selection sets vlanFailed.
        boolean changed = false;
        vlanFailed = false;
        if (managementPanel.interfaceField.getSelectedIndex() != -1) {
            final Object value = managementPanel.interfaceField.getSelectedItem();
            if (value != null && value instanceof String) {
                final String vlan_name = (String)value;
                if (vlan_name.length() > 0) {
                    final String[] tokens = vlan_name.split(" ");
                    if (tokens.length == 2) {
                        final String tempStr = tokens[1];
                        try {
                            final int ssc_vlan_id = Integer.parseInt(tempStr);
                            final FirewallInterface[] interfaces = MainFrameController.getCurrentDevice().getActiveUnits();
                            for (int j = 0; j < interfaces.length; ++j) {
                                final FirewallInterface iface = interfaces[j];
                                if (iface.getVlanId() == ssc_vlan_id) {
                                    if (!iface.isAllowSscMgmt()) {
                                        iface.setAllowSscMgmt(true);
                                        iface.setModified();
                                        changed = true;
                                    }
                                }
                                else if (iface.isAllowSscMgmt()) {
                                    iface.setAllowSscMgmt(false);
                                    iface.setModified();
                                    changed = true;
                                }
                            }
                        }
                        catch (NumberFormatException nfe) {
                            vlanFailed = true;
                        }
                    }
                }
            }
            else {
                vlanFailed = true;
            }
        }
        return changed;
    }
    
    private void updatePassword() {
        // Sends one request that sets the enable token of the fixed user account to the new
        // password. It authenticates with the old password, or with the default password literal
        // when the old field is blank.
        passwordFailed = false;
        passwordErrorText = null;
        final String newPass = managementPanel.newPasswordField.getTrimmedText();
        final String oldPass = managementPanel.oldPasswordField.getTrimmedText();
        final WaitDialog statusDialog = new WaitDialog(MainFrameController.getMainFrame());
        statusDialog.setMessage("Updating the sensor password, please wait ...");
        // The client connects to the getHardwareVersion value, the same value shown in the IP
        // address field, on the module's web port with its TLS setting.
        final IdiomClient client = new IdiomClient(sensorConfig.getHardwareVersion(), sensorConfig.getMgmtWebPort(), sensorConfig.isMgmtTlsEnabled());
        client.setUser("cisco");
        if (oldPass != null && oldPass.length() > 0) {
            client.setPassword(oldPass);
        }
        else {
            client.setPassword("cisco");
        }
        // Clears the JVM-wide default Authenticator before the request is made.
        Authenticator.setDefault(null);
        // The new password is escaped because it sits inside an XML element.
        final String reqTemplate = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><id:request xmlns=\"http://www.cisco.com/cids/idconf\" xmlns:id=\"http://www.cisco.com/cids/idiom\" ><setEnableAuthenticationTokenStatus authenticationTokenEnabled=\"true\"><userAccountName>cisco</userAccountName><enableAuthenticationToken>" + escapeXml(newPass) + "</enableAuthenticationToken>" + "</setEnableAuthenticationTokenStatus>" + "</id:request>";
        // Same worker pattern as the network update: the thread hides the wait dialog when it
        // finishes, and its document is read after setVisible returns.
        final TransactionThread thread = new TransactionThread(client, statusDialog, "setEnableAuthenticationTokenStatus", reqTemplate);
        thread.start();
        statusDialog.setVisible(true);
        // A missing document means the exchange failed. A document with an error entry carries the
        // sensor's own message into passwordErrorText.
        if (thread.getDocument() != null) {
            final ErrorInfo errInfo = IdiomClient.parseResult(thread.getDocument()).getError();
            if (errInfo != null) {
                passwordFailed = true;
                passwordErrorText = errInfo.getText();
            }
        }
        else {
            passwordFailed = true;
            passwordErrorText = "Unable to communicate with IPS.";
        }
        if (!passwordFailed) {
            // On success the sensor manager keeps the new password as its fallback.
            IpsSensorManager.getInstance(this.getContext()).setFallbackPassword(newPass);
        }
    }
    
    // Escapes the characters that would otherwise break the XML request.
    private static String escapeXml(final String text) {
        if (text == null) {
            return null;
        }
        final StringBuilder escaped = new StringBuilder(text.length());
        // Example: a<b&"c becomes a&lt;b&amp;&quot;c. All other characters are copied unchanged,
        // so the text grows only for the five listed characters.
        for (int i = 0; i < text.length(); ++i) {
            final char ch = text.charAt(i);
            switch (ch) {
                case '&': {
                    escaped.append("&amp;");
                    break;
                }
                case '<': {
                    escaped.append("&lt;");
                    break;
                }
                case '>': {
                    escaped.append("&gt;");
                    break;
                }
                case '"': {
                    escaped.append("&quot;");
                    break;
                }
                case '\'': {
                    escaped.append("&apos;");
                    break;
                }
                default: {
                    escaped.append(ch);
                }
            }
        }
        return escaped.toString();
    }
    
    /**
     * Joins one sentence per failed step into a single dialog; nothing is shown when no flag is
     * set.
     */
    private void showErrors() {
        final StringBuffer errorMessage = new StringBuffer();
        if (networkFailed) {
            errorMessage.append("Failed to update SSC card network parameters. ");
        }
        if (vlanFailed) {
            errorMessage.append("Failed to update VLAN assignment. ");
        }
        if (passwordFailed) {
            if (passwordErrorText != null) {
                // Text containing ": " is taken as a complete message and shown trimmed, with ". "
                // added unless the buffer already ends with a period. For example, "Login failed:
                // bad credentials" becomes "Login failed: bad credentials. ". Other text gets the
                // "Failed to update IPS password:" prefix.
                if (passwordErrorText.contains(": ")) {
                    errorMessage.append(passwordErrorText.trim());
                    if (!errorMessage.toString().endsWith(".")) {
                        errorMessage.append(". ");
                    }
                }
                else {
                    errorMessage.append("Failed to update IPS password: " + passwordErrorText + " ");
                }
            }
            else {
                errorMessage.append("Failed to update IPS password. ");
            }
        }
        if (errorMessage.length() > 0) {
            MessageDialog.showLevelOwned(managementPanel, errorMessage.toString(), 2);
        }
    }
    
    @Override
    public boolean isApplicable() {
        // Sends the firewall configuration changes collected by generateDeltaCommands, then runs
        // any deferred password change. One command is applied directly and two are sent one at a
        // time. With more than two, nothing is sent here and success stays true. With none, the
        // user is told nothing changed and the configuration is refreshed.
        boolean success = true;
        final Vector<ConfigSetting> deltaCommands = new Vector<ConfigSetting>();
        final Firewall fwConfig = Firewall.getInstance();
        fwConfig.generateDeltaCommands(deltaCommands);
        if (deltaCommands.size() > 0) {
            if (deltaCommands.size() == 1) {
                success = MainFrameController.getInstance2().applyAndRefresh(deltaCommands, true);
            }
            else if (deltaCommands.size() == 2) {
                // the "no" command is sent before the other one
                final ConfigSetting setting1 = deltaCommands.get(0);
                final ConfigSetting setting2 = deltaCommands.get(1);
                deltaCommands.removeAllElements();
                // If the first command starts with "no " it goes first. Otherwise the second goes
                // first whatever its text, then the first. The second send happens only if the
                // first succeeded.
                if (setting1.getPlainValue().startsWith("no ")) {
                    deltaCommands.add(setting1);
                    success = MainFrameController.getInstance2().applyAndRefresh(deltaCommands, true);
                    deltaCommands.removeAllElements();
                    deltaCommands.add(setting2);
                }
                else {
                    deltaCommands.add(setting2);
                    success = MainFrameController.getInstance2().applyAndRefresh(deltaCommands, true);
                    deltaCommands.removeAllElements();
                    deltaCommands.add(setting1);
                }
                if (success) {
                    success = MainFrameController.getInstance2().applyAndRefresh(deltaCommands, true);
                }
            }
        }
        else {
            StandardDialog2.showLevelOwned(MainFrameController.instance, "No changes were made.", 0);
            MainFrameController.getInstance2().refreshSingleMode(false);
        }
        // The deferred password is tried only if the firewall changes succeeded. The flag is
        // cleared in every case, so the password is not retried on a later call.
        if (success && passwordPending) {
            this.updatePassword();
            this.showErrors();
            if (!passwordFailed) {
                promptConfigureIps();
            }
        }
        passwordPending = false;
        return success;
    }
    
    public boolean runSscCommand(final String cmd) {
        final String command = "hw-module module 1 " + cmd;
        boolean success = true;
        try {
            final String output = AsdmDeviceUtils.runShowCommands(command);
            if (output.contains("Command failed")) {
                success = false;
            }
        }
        catch (ConfigException ce) {
            success = false;
            ce.printStackTrace();
        }
        return success;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        // Adds a host from the host IP and mask fields once validateAllowedHost passes. The host
        // is appended as the last row, Apply is enabled and the entry fields are reset. A host
        // whose parts could not be parsed is not added.
        if (e.getSource() == managementPanel.addButton) {
            final String ipAddress = managementPanel.hostIpField.getTrimmedText();
            final String subnet = (String)managementPanel.hostSubnetField.getSelectedItem();
            String errorMsg = validateAllowedHost(ipAddress, subnet);
            if (errorMsg == null) {
                final int index = managementPanel.hostList.getRowCount();
                final AllowedHost newHost = new AllowedHost(ipAddress, subnet);
                if (newHost.ipAddress != null && newHost.networkMask != null) {
                    managementPanel.hostList.getVectorModel().insertRow(index, newHost);
                    // The new row is selected first; after the fields reset, the selection moves
                    // back to row 0.
                    managementPanel.hostList.selectRow(index);
                    this.getApplyButton().setEnabled(true);
                    managementPanel.hostIpField.setText("");
                    managementPanel.hostSubnetField.setSelectedIndex(0);
                    managementPanel.hostList.selectRow(0);
                    managementPanel.addButton.setEnabled(false);
                }
                else {
                    errorMsg = "Unable to create allowed host.";
                }
            }
            if (errorMsg != null) {
                MessageDialog.showLevelOwned(managementPanel, errorMsg, 2);
            }
        }
    }
    
    private String validateAllowedHost(final String ipAddress, final String subnet) {
        String errorMsg = null;
        if (!IpAddress.isValidAddress(ipAddress)) {
            errorMsg = "IP address is invalid.";
        }
        if (errorMsg == null && !SubnetMask.isValidMask(subnet)) {
            errorMsg = "Network mask is invalid.";
        }
        if (errorMsg == null) {
            final IpAddress ip = new IpAddress(ipAddress);
            final SubnetMask mask = new SubnetMask(subnet);
            if (!ip.sameAddress(ip.getNetworkAddress(mask))) {
                errorMsg = "IP address and network mask are incompatible";
            }
        }
        if (errorMsg == null) {
            final AllowedHost newHost = new AllowedHost(ipAddress, subnet);
            for (int i = 0; errorMsg == null && i < managementPanel.hostList.getVectorModel().getRowCount(); ++i) {
                final AllowedHost host = (AllowedHost)managementPanel.hostList.getVectorModel().getRowAt(i);
                if (newHost.equals(host)) {
                    errorMsg = "Allowed host already exists.";
                }
            }
        }
        return errorMsg;
    }
    
    @Override
    public Container createContent() {
        return managementPanel;
    }
    
    @Override
    public void keyPressed(final KeyEvent e) {
    }
    
    @Override
    public void keyReleased(final KeyEvent e) {
        // Add is enabled whenever the host IP field holds non-blank text; full validation waits
        // for the click.
        if (managementPanel.hostIpField.getTrimmedText().length() > 0) {
            managementPanel.addButton.setEnabled(true);
        }
        else {
            managementPanel.addButton.setEnabled(false);
        }
    }
    
    @Override
    public void keyTyped(final KeyEvent e) {
    }
    
    @Override
    public void itemStateChanged(final ItemEvent e) {
        // Any subnet change enables Apply. For the interface combo, the password fields follow
        // whether any item is selected, and the blank entry counts as selected because its index
        // is 0.
        if (e.getSource() == managementPanel.subnetMaskField) {
            this.getApplyButton().setEnabled(true);
        }
        else if (e.getSource() == managementPanel.interfaceField) {
            final boolean enabled = managementPanel.interfaceField.getSelectedIndex() != -1;
            managementPanel.oldPasswordField.setEnabled(enabled);
            managementPanel.newPasswordField.setEnabled(enabled);
            managementPanel.confirmPasswordField.setEnabled(enabled);
            if (enabled) {
                this.getApplyButton().setEnabled(true);
            }
        }
    }
    
    /**
     * Rows are AllowedHost objects. Column 0 returns the address and column 1 the mask, matching
     * columnNames; any other column yields an empty string.
     */
    VectorTableModel tableModel = new VectorTableModel() {
        public static final int ipColumn = 0;
        public static final int maskColumn = 1;
        
        @Override
        public Object getValueAt(final int row, final int column) {
            final AllowedHost info = (AllowedHost)this.rows.get(row);
            switch (column) {
                case 0: {
                    return info.getIpAddress();
                }
                case 1: {
                    return info.getNetworkMask();
                }
                default: {
                    return "";
                }
            }
        }
    };
    
    public class AllowedHost
    {
        private IpAddress ipAddress;
        private SubnetMask networkMask;
        private static final String SEPARATOR = "/";
        private static final int ipIndex = 0;
        private static final int maskIndex = 1;
        
        public AllowedHost(final IpAddress ip, final SubnetMask mask) {
            ipAddress = ip;
            networkMask = mask;
        }
        
        // Parses an "address/prefix length" entry.
        public AllowedHost(final String netStr) {
            ipAddress = null;
            networkMask = null;
            final int sepIndex = netStr.indexOf("/");
            if (sepIndex > 0 && sepIndex < netStr.length() - 1) {
                try {
                    String temp = netStr.substring(0, sepIndex);
                    ipAddress = new IpAddress(temp);
                    temp = netStr.substring(sepIndex + 1);
                    temp = SubnetMask.prefixToMask(Integer.parseInt(temp));
                    networkMask = new SubnetMask(temp);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        public AllowedHost(final String ip, final String mask) {
            // The mask text is parsed as an address first, then wrapped as a SubnetMask. Failures
            // are printed and leave null fields, which actionPerformed checks.
            ipAddress = null;
            networkMask = null;
            try {
                ipAddress = new IpAddress(ip);
                final IpAddress temp = new IpAddress(mask);
                networkMask = new SubnetMask(temp);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        @Override
        public boolean equals(final Object o) {
            // Two hosts are equal when both address and mask compare equal through
            // Validator2.areEqual.
            if (o != null && o instanceof AllowedHost) {
                final AllowedHost other = (AllowedHost)o;
                return Validator2.areEqual(this.ipAddress, other.ipAddress) && Validator2.areEqual(this.networkMask, other.networkMask);
            }
            return false;
        }
        
        @Override
        public int hashCode() {
            // Sum of the two field hashes; a null field contributes 0.
            int result = 0;
            if (this.ipAddress != null) {
                result = this.ipAddress.hashCode();
            }
            if (this.networkMask != null) {
                result += this.networkMask.hashCode();
            }
            return result;
        }
        
        // Address in the upper 32 bits, mask in the lower 32 bits.
        public String toKey() {
            // Both fields must be non-null. The shift pair keeps only the low 32 bits of the mask
            // value, so mask bits 0xFFFFFF00 become 0x00000000FFFFFF00 before being OR-ed under
            // the shifted address.
            final long high = (long)this.ipAddress.getPackedValue() << 32;
            final long low = (long)this.networkMask.getPackedValue() << 32 >>> 32;
            final long key = high | low;
            return String.valueOf(key);
        }
        
        public IpAddress getIpAddress() {
            return this.ipAddress;
        }
        
        public SubnetMask getNetworkMask() {
            return this.networkMask;
        }
    }
    
    static class StringListModel extends VectorTableModel
    {
        StringListModel(final String name) {
            this.setColumnNames(name);
        }
        
        @Override
        public Object getValueAt(final int row, final int column) {
            return (String)this.getRowObject(row);
        }
    }
    
    class ConfigUpdateThread extends Thread
    {
        private StatusDialog progressDialog;
        private Vector<String> commands;
        IpsSetupPanel owner;
        boolean success;
        
        public ConfigUpdateThread(final IpsSetupPanel owner, final StatusDialog dialog, final Vector<String> cmds) {
            progressDialog = null;
            commands = null;
            this.owner = null;
            // success starts true, so an empty command list counts as success.
            success = true;
            this.owner = owner;
            progressDialog = dialog;
            commands = cmds;
        }
        
        @Override
        public void run() {
            for (final String command : commands) {
                success = owner.runSscCommand(command);
                if (!success) {
                    break;
                }
            }
            // wait until the modal progress dialog is shown before closing it
            while (!progressDialog.isVisible()) {
                try {
                    // Polls once a second; an interruption simply leads to another check.
                    sleep(1000L);
                }
                catch (InterruptedException ex) {}
            }
            progressDialog.setVisible(false);
        }
    }
}
