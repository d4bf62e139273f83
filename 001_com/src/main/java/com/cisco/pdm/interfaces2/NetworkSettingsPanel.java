/*
 * Wizard page for IPS network and participation settings, built on an IpsConfigPanel. onShow
 * copies the configuration from services.getCommandSet() into the fields and decides which
 * controls are enabled. validate checks the entered values and may ask for confirmations. apply
 * writes the fields back to the same configuration object and updates the firewall's interfaces
 * and policy objects. ssmOrSsp, read from the firewall during construction, splits the behaviour:
 * when it is false, the correlation, proxy and DNS controls are locked and a VLAN interface combo
 * is filled and applied instead. getSummary produces the text shown on the wizard summary.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.pdmdata.ApplianceConfig;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.policy.IpsSettings;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class NetworkSettingsPanel extends WizardPage implements ActionListener {
    /**
     * The panel handed to the superclass, kept with its concrete type so its fields can be reached
     * directly.
     */
    private IpsConfigPanel view;
    /**
     * Starts true and is then replaced by the firewall's isSsmModel result in addListeners; when
     * true, onShow hides the interface selector.
     */
    private boolean ssmOrSsp;
    public NetworkSettingsPanel(final String label, final ManagerApplet services) {
        super(new IpsConfigPanel(), label, services);
        ssmOrSsp = true;
        view = (IpsConfigPanel) panel;
        view.setOwner(this);
        addListeners();
    }
    
    /**
     * Only the send-all checkbox is wired; its events reach actionPerformed, which ties the mode
     * combo's enabled state to it.
     */
    private void addListeners() {
        view.sendAllCheck.addActionListener(this);
        ssmOrSsp = services.getFirewall().isSsmModel();
        
    }
    
    public void onSelectionChanged(final boolean selected, final boolean isFinish) {
    }
    
    @Override
    public boolean isNavigable() {
        return true;
    }
    
    @Override
    public void enter() {
        super.enter();
        // Refreshes every field from the configuration each time the page is entered.
        onShow();
    }
    
    @Override
    public void onShow() {
        super.enter();
        final ApplianceConfig configData = services.getCommandSet();
        // With no permit entries and an expired license, the proposed host IP is the address whose
        // integer form is one above the management IP, rather than the stored host IP.
        if(configData.getPermitEntries().getEntryCount() == 0 && configData.getLicenseState().equalsIgnoreCase("expired")) {
            final IpAddress ip = services.getManagementIp();
            final IpAddress ip2 = new IpAddress(ip.asInt() + 1);
            view.ipAddressField.setText(ip2.toString());
        } else {
            view.ipAddressField.setText(configData.getHostIp());
        }
        
        final String hostMask = configData.getHostMask();
        // An empty stored mask leaves the combo at its current selection.
        if(!hostMask.equals("")) {
            view.subnetMaskField.setSelectedItem(hostMask);
        }
        view.gatewayField.setText(configData.getHostGateway());
        view.proxyServerField.setText(configData.getHttpProxyHost());
        view.proxyPortField.setText(configData.getHttpProxyPort() + "");
        view.primaryDnsField.setText(configData.getDnsPrimaryServer());
        final String hostName = services.getCommandSet().getDeviceName();
        // A known device name is shown in usernameField and locked against editing.
        if (hostName != null && !hostName.isEmpty()) {
            this.view.usernameField.setText(hostName);
            this.view.usernameField.setEnabled(false);
        }
        // A remote license state disables both password fields, which also makes validate skip its
        // required-password check.
        if (services.getCommandSet().getLicenseState().equalsIgnoreCase("remote")) {
            this.view.passwordField.setEnabled(false);
            this.view.confirmPasswordField.setEnabled(false);
        }
        final String licenseState = configData.getLicenseState();
        // An expired license always preselects full participation; otherwise stored mode 0, 1 or 2
        // selects off, partial or full, and any other value leaves the radios as they were.
        if (licenseState.equalsIgnoreCase("expired")) {
            view.fullRadio.setSelected(true);
        }
        else {
            switch (configData.getGlobalCorrelationMode()) {
                case 0: {
                    view.offRadio.setSelected(true);
                    break;
                }
                case 1: {
                    view.partialRadio.setSelected(true);
                    break;
                }
                case 2: {
                    view.fullRadio.setSelected(true);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        final int sensorMode = configData.getSensorIndex();
        // A positive sensor index checks and locks the send-all checkbox, and the combo shows
        // Inline for INLINE and Promiscuous for every other positive value; zero or below unchecks
        // it and disables the combo.
        if (sensorMode > 0) {
            view.sendAllCheck.setSelected(true);
            view.sendAllCheck.setEnabled(false);
            if (sensorMode == IpsSettings.INLINE) {
                view.modeCombo.setSelectedItem("Inline");
            }
            else {
                view.modeCombo.setSelectedItem("Promiscuous");
            }
        }
        else {
            view.sendAllCheck.setSelected(false);
            view.modeCombo.setEnabled(false);
        }
        // Here the interface selector is hidden; in the other branch the participation, proxy and
        // DNS controls are locked and the VLAN selector is used instead.
        if(ssmOrSsp) {
            view.interfaceLabel.setVisible(false);
            view.interfaceCombo.setVisible(false);
        } else {
            view.fullRadio.setEnabled(false);
            view.partialRadio.setEnabled(false);
            view.offRadio.setEnabled(false);
            view.proxyServerField.setEnabled(false);
            view.proxyPortField.setEnabled(false);
            view.primaryDnsField.setEnabled(false);
            // Fill the interface combo with the VLAN interfaces and select the current one
            int selectedIndex = -1;
            final FirewallInterface[] interfaces = services.getFirewall().getInterfaces();
            view.interfaceCombo.removeAllItems();
            // The leading blank entry is selected when no listed VLAN interface is marked as the
            // sensor interface.
            view.interfaceCombo.addItem("");
            for (int k = 0; k < interfaces.length; k++) {
                final FirewallInterface intf = interfaces[k];
                // Interfaces with VLAN id -1 are left out, and if several are sensor interfaces
                // the last one wins; e.g. VLAN 10, an interface without VLAN, then sensor VLAN 20
                // give items "", "VLAN 10", "VLAN 20" and select index 2.
                if (intf.getVlanId() != -1) {
                    final String intfString = "VLAN " + intf.getVlanId();
                    view.interfaceCombo.addItem(intfString);
                    if (intf.isSensorInterface()) {
                        selectedIndex = view.interfaceCombo.getItemCount() - 1;
                    }
                }
            }
            if (selectedIndex != -1) {
                view.interfaceCombo.setSelectedItem(view.interfaceCombo.getItemAt(selectedIndex));
            }
            else {
                view.interfaceCombo.setSelectedItem(view.interfaceCombo.getItemAt(0));
            }
        }
    }
    
    @Override
    public void apply() {
        final ApplianceConfig configData = services.getCommandSet();
        // Every text value is trimmed before storing; the mask combo's selection is cast to
        // String.
        configData.setHostIp(view.ipAddressField.getText().trim());
        configData.setHostGateway(view.gatewayField.getText().trim());
        configData.setHostMask(((String)view.subnetMaskField.getSelectedItem()).trim());
        configData.setHttpProxyHost(view.proxyServerField.getText().trim());
        configData.setHttpProxyPort(view.proxyPortField.getText().trim());
        configData.setDnsPrimaryServer(view.primaryDnsField.getText().trim());
        // Off stores 0, partial stores 1, and anything else, including no selection at all, stores
        // 2.
        if (view.offRadio.isSelected()) {
            configData.setGlobalCorrelationMode(0);
        }
        else if (view.partialRadio.isSelected()) {
            configData.setGlobalCorrelationMode(1);
        }
        else {
            configData.setGlobalCorrelationMode(2);
        }
        configData.setPassword(new String(view.passwordField.getPassword()));
        // The default class action and sensor index change only when the chosen mode differs from
        // the stored one; e.g. stored INLINE with Promiscuous chosen sets both to PROMISCUOUS,
        // while choosing Inline again changes nothing.
        if (view.sendAllCheck.isSelected()) {
            if (view.modeCombo.getSelectedItem().equals("Promiscuous")) {
                if (configData.getSensorIndex() != IpsSettings.PROMISCUOUS) {
                    AsdmDeviceUtils.setClassDefaultAction(services.getFirewall(), IpsSettings.PROMISCUOUS);
                    configData.setSensorIndex(IpsSettings.PROMISCUOUS);
                }
            }
            else if (configData.getSensorIndex() != IpsSettings.INLINE) {
                AsdmDeviceUtils.setClassDefaultAction(services.getFirewall(), IpsSettings.INLINE);
                configData.setSensorIndex(IpsSettings.INLINE);
            }
        }
        else if (view.sendAllCheck.isEnabled()) {
            services.getFirewall().findClassMap("class-default").resetModified();
            final ServicePolicy pol = services.getFirewall().getServicePolicy();
            if (pol != null) {
                pol.resetModified();
            }
        }
        // VLAN flags are touched only on the non-ssmOrSsp path, the only path where onShow fills
        // the combo.
        if(!ssmOrSsp) {
            updateVlanSelection();
        }
    }
    
    /**
     * Turns the combo's "VLAN n" text back into n, marks each interface with that VLAN id as a
     * sensor interface and clears the flag on all others. For example, "VLAN 20" splits into
     * "VLAN" and "20". setModified is called only on interfaces whose flag actually changes. The
     * blank entry, text that does not split into two words, or a non-numeric id leaves every
     * interface unchanged.
     */
    private void updateVlanSelection() {
        
        if(view.interfaceCombo.getSelectedIndex() != -1) {
            final Object object = view.interfaceCombo.getSelectedItem();
            if(object != null && object instanceof String) {
                String selectedInterface = (String)object;
                if(selectedInterface.length() > 0) {
                    String[] strs = selectedInterface.split(" ");
                    if(strs.length == 2) {
                        selectedInterface = strs[1];
                        try {
                            final int vlanId = Integer.parseInt(selectedInterface);
                            final FirewallInterface[] interfaces = services.getFirewall().getInterfaces();
                            for (int k = 0; k < interfaces.length; k++) {
                                final FirewallInterface intf = interfaces[k];
                                if(intf.getVlanId() == vlanId) {
                                    if(! intf.isSensorInterface() ) {
                                        intf.setSensorInterface(true);
                                        intf.setModified();
                                    }
                                } else {
                                    if( intf.isSensorInterface() ) {
                                        intf.setSensorInterface(false);
                                        intf.setModified();
                                    }
                                }
                            }
                        } catch(NumberFormatException e) {
                            //ignore
                        }
                    }
                }
            }
        }
}
    
    @Override
    public String getSummary() {
        final ApplianceConfig configData = services.getCommandSet();
        // 100 is only an initial capacity; the buffer grows as needed.
        final StringBuffer buff = new StringBuffer(100);
        final String productName = AsdmDeviceUtils.getIpsProductName();
        buff.append("\n" + productName + " IP Address: ");
        buff.append(configData.getHostIp());
        // The mode string's first character is upper-cased, so a lower-case mode name like
        // "partial" would read "Partial"; an empty string would make correlationMode[0] throw.
        final char[] correlationMode = ApplianceConfig.correlationModeToString(configData.getGlobalCorrelationMode()).toCharArray();
        buff.append("\n" + productName + " Global Correlation Network Participation: ");
        correlationMode[0] = Character.toUpperCase(correlationMode[0]);
        buff.append(String.copyValueOf(correlationMode));
        return buff.toString();
    }
    
    /**
     * Checks run in a fixed order, and the first failure shows an error, focuses the offending
     * field and returns false. Later checks, including the confirmation dialogs, are reached only
     * after all earlier ones pass.
     */
    @Override
    public boolean validate() {
        String passwordString = "";
        final String gateway = view.gatewayField.getText().trim();
        if (gateway.length() == 0) {
            MessageDialogs.showErrorAndFocus(view, view.gatewayField, "Gateway must be specified.\n");
            return false;
        }
        if (!IpAddress.isValidAddress(gateway)) {
            MessageDialogs.showErrorAndFocus(view, view.gatewayField, "Invalid Gateway.\n");
            return false;
        }
        final String hostIp = view.ipAddressField.getText().trim();
        final String subnetMask = (String)view.subnetMaskField.getSelectedItem();
        final com.cisco.pdm.pdmdata.acl.IpAddress ip = new com.cisco.pdm.pdmdata.acl.IpAddress(hostIp);
        final Netmask mask = new Netmask(subnetMask);
        final com.cisco.pdm.pdmdata.acl.IpAddress gatewayIp = new com.cisco.pdm.pdmdata.acl.IpAddress(gateway);
        if (!ip.networkAddress(mask).sameAddress(gatewayIp.networkAddress(mask))) {
            MessageDialogs.showErrorAndFocus(view, view.subnetMaskField, "IP Address is not in the same network as the Gateway.");
            return false;
        }
        final String proxyServer = view.proxyServerField.getText().trim();
        final String proxyPort = view.proxyPortField.getText().trim();
        // Proxy server and port must be both empty or both filled.
        if ((proxyServer.equals("") && !proxyPort.equals("")) || (!proxyServer.equals("") && proxyPort.equals(""))) {
            MessageDialogs.showErrorAndFocus(view, view.proxyServerField, "Http Proxy Server and Http Proxy Port must be configured together.\n");
            return false;
        }
        if (proxyServer.length() > 0 && !IpAddress.isValidAddress(proxyServer)) {
            MessageDialogs.showErrorAndFocus(view, view.proxyServerField, "Invalid Http Proxy Server IP address.\n");
            return false;
        }
        if (proxyPort.length() > 0) {
            try {
                final int port = Integer.parseInt(proxyPort);
                // The range is inclusive, and text that is not an integer, such as "80a", is
                // reported by the catch below instead.
                if (port < 0 || port > 65535) {
                    MessageDialogs.showErrorAndFocus(view, view.proxyPortField, "Http Proxy Port must be between 0 and 65535.\n");
                    return false;
                }
            }
            catch (NumberFormatException e) {
                MessageDialogs.showErrorAndFocus(view, view.proxyPortField, "Invalid Http Proxy Port.\n");
                return false;
            }
        }
        final String primaryDns = view.primaryDnsField.getText().trim();
        if (primaryDns.length() > 0 && !IpAddress.isValidAddress(primaryDns)) {
            MessageDialogs.showErrorAndFocus(view, view.primaryDnsField, "Invalid DNS Primary IP address.\n");
            return false;
        }

        final String newPasswordString = new String(view.passwordField.getPassword()).trim();
        // A new password is required only while the field is enabled and the license state is
        // anything other than "active".
        if (view.passwordField.isEnabled() && !this.cacheServices.getCommandSet().getLicenseState().equalsIgnoreCase("active")) {
            int length = 1;
            if (newPasswordString.length() == 0) {
                length = 0 ;
            }
            if (length == 0) {
                MessageDialogs.showErrorAndFocus(view, view.passwordField, "Password must be changed. Please specify a Password.\n");
                return false;
            }
        }
        passwordString = new String(view.confirmPasswordField.getPassword()).trim();
        // Both entries are compared after trimming, so a confirmation typed next to an empty
        // password is also rejected.
        if (!newPasswordString.equals(passwordString)) {
            MessageDialogs.showErrorAndFocus(view, view.passwordField, "New Password does not match the confirm Password.");
            return false;
        }
        if (newPasswordString.length() > 0 && newPasswordString.length() < 8) {
            MessageDialogs.showErrorAndFocus(view, view.passwordField, "New Password is not long enough.");
            return false;
        }
        // A non-empty password needs at least 8 characters and 5 distinct ones; the loop collects
        // distinct characters in order and stops at 5, so "aaaabbbb" yields "ab" and fails while
        // "abcdeaaa" passes.
        if (newPasswordString.length() > 0) {
            String tmp = "";
            final char[] pass = newPasswordString.toCharArray();
            for (int k = 0; k < pass.length; ++k) {
                if (tmp.indexOf(pass[k]) == -1) {
                    tmp += pass[k];
                }
                if (tmp.length() == 5) {
                    break;
                }
            }
            if (tmp.length() < 5) {
                MessageDialogs.showErrorAndFocus(view, view.passwordField, "New Password does not contain enough different characters.");
                return false;
            }
        }
        // Any participation level other than off needs a proxy server or a DNS server to be
        // entered.
        if (!view.offRadio.isSelected() && proxyServer.length() == 0 && primaryDns.length() == 0) {
            MessageDialogs.showErrorAndFocus(view, view.proxyServerField, "Network Participation requires either an HTTP Proxy Server or a DNS Server.\n");
            return false;
        }
        // Clearing a DNS server that the configuration currently holds needs confirmation, and any
        // dialog result other than 1 keeps the user on the page.
        if (primaryDns.length() == 0 && this.cacheServices.getCommandSet().getDnsPrimaryServer().length() != 0) {
            final int choice;
            if ((choice = ConfirmDialog.showOptionResult(view, "DNS Server", "Removing the primary DNS server will remove the secondary and tertiary DNS servers, if there are any.  Do you want to continue?", 1)) != 1) {
                return false;
            }
        }
        // The disclaimer appears only when participation is turned on from a stored mode of 0, and
        // any answer but Agree stops validation.
        if (!view.offRadio.isSelected() && this.cacheServices.getCommandSet().getGlobalCorrelationMode() == 0) {
            final NetworkParticipationDisclaimer disclaimer = new NetworkParticipationDisclaimer();
            final int result = ConfirmDialog.showResultSimple(view, "Network Participation Disclaimer", true, disclaimer, "Agree", "Disagree", null, null);
            if (result != ConfirmDialog.RESULT_OK) {
                return false;
            }
        }
        // Warn about a disabled license, but continue.
        if (!services.getCommandSet().getLicenseState().equalsIgnoreCase(ApplianceConfig.activeState)) {
            MessageDialog.showLevelOwned(this, "The IPS is currently configured with a disabled license. No traffic will be forwarded to the IPS.", 1);
        }
        return true;
    }
    
    @Override
    public void reset() {
    }
    
    /**
     * Keeps the mode combo enabled exactly when the send-all checkbox is checked.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        if (e.getSource() == view.sendAllCheck) {
            view.modeCombo.setEnabled(view.sendAllCheck.isSelected());
        }
    }
}
