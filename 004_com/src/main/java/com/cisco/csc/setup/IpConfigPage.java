/*
 * Edits the device's network settings (management address, mask, gateway, DNS servers and an
 * optional proxy) through an IpConfigPanel it owns. prepare copies the shared DeviceConfig from
 * AppContext's main instance into the fields. isBusy validates the fields in screen order and
 * stops at the first bad one. reset copies the trimmed field values back into that same
 * DeviceConfig. When the page is embedded under a parent, edits to the fields are tied to the
 * primary button, which prepare turns off after loading.
 */
package com.cisco.csc.setup;

import com.cisco.monitor.common.DeviceConfig;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class IpConfigPage extends ChangeApplier implements ItemListener {
    /**
     * Created in the constructor and returned by getView; this class reads and writes the panel's
     * package-private fields directly.
     */
    private IpConfigPanel panel = null;
    private static final int MIN_PORT = 1;

    private static final int MAX_PORT = 65535;

    public IpConfigPage(BasePanel2 parent) {
	super(parent);
	panel = new IpConfigPanel();
	// A null parent means the page stands alone, so it shows its own header and pushes the rest of
	// the panel down to clear it; only an embedded page wires its fields to the primary button.
	if (parent == null) {
	    panel.setHeaderVisible(true);
	    panel.shiftBelowHeader();
	} else { // not standalone
	    attachListeners();
	}
	setMode(4);
    }

    public Panel getView() {
	return panel;
    }

    public void prepare() {
	DeviceConfig config = (AppContext.getMainInstance()).deviceConfig;

	panel.ipAddressField.setText(config.getIpAddress());
	// The mask is added to the choice first, so selecting it works even when it is not among the
	// choice's existing entries.
	panel.netmaskField.addItemIfAbsent(config.getNetmask());
	panel.netmaskField.selectNetmask(config.getNetmask());
	panel.gatewayField.setText(config.getGateway());
	panel.primaryDnsField.setText(config.getDnsServer());
	String secondary = config.getDnsSecondary();
	panel.secondaryDnsField.setText(secondary);
	String proxyHost = config.getProxyHost();
	panel.proxyIpField.setText(proxyHost);
	String port = config.getProxyPort();
	panel.proxyPortField.setText(port);
       // Freshly loaded values have no pending change, so the primary button starts disabled; a
       // change of netmask selection turns it back on through itemStateChanged.
       if( getContext() != null ) {
	    getPrimaryButton().setEnabled(false);
	}
    }

    public void reset() {
	DeviceConfig config = (AppContext.getMainInstance()).deviceConfig;

	// Values are trimmed before they are stored, so leading or trailing spaces typed into a field
	// never reach the config.
	config.setIpAddress(panel.ipAddressField.getText().trim());
	config.setNetmask(panel.netmaskField.getSelectedText().trim());
	config.setGateway(panel.gatewayField.getText().trim());
	config.setDnsServer(panel.primaryDnsField.getText().trim());
	config.setDnsSecondary(panel.secondaryDnsField.getText().trim());
	config.setProxyHost(panel.proxyIpField.getText().trim());
	config.setProxyPort(panel.proxyPortField.getText().trim());
    }

    /**
     * The proxy is optional but all-or-nothing. Both fields empty passes. One field empty fails on
     * the missing one. The port must be in 1..65535, and the address must be valid and not
     * 255.255.255.255. The first check that fails shows its message and focuses its field.
     */
    private boolean validateProxy() {
	boolean proxyListed = false;
	String proxyIp = panel.proxyIpField.getText().trim();
	String proxyPort = panel.proxyPortField.getText().trim();
	int lenA = proxyIp.length();
	int lenB = proxyPort.length();
	if (lenA > 0 || lenB > 0)
	    proxyListed = true;
	if (proxyListed && lenA == 0) {
	    FeatureFlags
		    .showErrorAndFocus(
			    panel,
			    panel.proxyIpField,
			    "The proxy IP address must be specified if the proxy port is specified.");
	    return false;
	}
	if (proxyListed && lenB == 0) {
	    FeatureFlags
		    .showErrorAndFocus(
			    panel,
			    panel.proxyPortField,
			    "The proxy port must be specified if the IP address is specified.");
	    return false;
	}

	// if proxy port number is specified, entry must be valid
	int port = 0;
	// The port is parsed even when both fields are empty: parsing "" fails and sets error, but
	// proxyListed is false then, so no message appears. For example, "0" or "70000" parse but fall
	// outside 1..65535 and fail.
	boolean error = false;
	try {
	    port = Integer.parseInt(proxyPort);
	} catch (NumberFormatException e) {
	    error = true;
	}
	if (port < MIN_PORT || port > MAX_PORT) {
	    error = true;
	}
	if (proxyListed && error) {
	    FeatureFlags.showErrorAndFocus(panel, panel.proxyPortField,
		    "The proxy port is invalid.");
	    return false;
	}

	// if proxy IP address is specified, entry must be valid
	if (proxyListed && !IpAddress.isValidAddress(proxyIp)) {
	    FeatureFlags.showErrorAndFocus(panel, panel.proxyIpField,
		    "The IP Address is not valid. ");
	    return false;
	}
	
	if( proxyListed && proxyIp.equals("255.255.255.255") ) {
            FeatureFlags.showErrorAndFocus(panel, panel.proxyIpField,
		    "The IP Address is not valid. ");
	    return false;

	}
	return true;
    }

    public boolean isBusy() {
	String temp = "";

	temp = panel.ipAddressField.getText().trim();
	if (!IpAddress.isValidAddress(temp)) {
	    FeatureFlags.showErrorAndFocus(panel, panel.ipAddressField,
		    "The IP Address is not valid. ");
	    return false;
	}
	
	if (temp.equals("255.255.255.255")) {
	    FeatureFlags.showErrorAndFocus(panel, panel.ipAddressField,
		    "The IP Address is not valid. ");
	    return false;
	}

	temp = panel.netmaskField.getSelectedText().trim();
	if (!SubnetMask.isValidMask(temp)) {
	    FeatureFlags.showErrorAndFocus(panel, panel.netmaskField,
		    "The Netmask is not valid. ");
	    return false;
	}

	temp = panel.gatewayField.getText().trim();
	if (!IpAddress.isValidAddress(temp)) {
	    FeatureFlags.showErrorAndFocus(panel, panel.gatewayField,
		    "The gateway IP Address is not valid. ");
	    return false;
	}

	if (temp.equals("255.255.255.255")) {
	    FeatureFlags.showErrorAndFocus(panel, panel.gatewayField,
		    "The IP Address is not valid. ");
	    return false;
	}

	temp = panel.primaryDnsField.getText().trim();
	if (!IpAddress.isValidAddress(temp)) {
	    FeatureFlags.showErrorAndFocus(panel, panel.primaryDnsField,
		    "The DNS server IP Address is not valid. ");
	    return false;
	}
	
	if (temp.equals("255.255.255.255")) {
	    FeatureFlags.showErrorAndFocus(panel, panel.primaryDnsField,
		    "The IP Address is not valid. ");
	    return false;
	}

	temp = panel.secondaryDnsField.getText().trim();
	// An empty secondary DNS is allowed, and the all-ones check below cannot fire on it, since ""
	// never equals that address.
	if (temp.length() != 0 && !IpAddress.isValidAddress(temp)) {
	    FeatureFlags.showErrorAndFocus(panel, panel.secondaryDnsField,
		    "The secondary DNS IP Address is not valid. ");
	    return false;
	}
	
	if (temp.equals("255.255.255.255")) {
	    FeatureFlags.showErrorAndFocus(panel, panel.secondaryDnsField,
		    "The IP Address is not valid. ");
	    return false;
	}

	if (!validateProxy()) {
	    return false;
	}

	return true;
    }

    public boolean canProceed() {
	return true;
    }

    /**
     * Registered only on the netmask choice, so any selection change there enables the primary
     * button.
     */
    public void itemStateChanged(ItemEvent event) {
	getPrimaryButton().setEnabled(true);
    }

    private void attachListeners() {
	panel.ipAddressField.setLinkedButton(getPrimaryButton());
	panel.netmaskField.addItemListener(this);
	panel.gatewayField.setLinkedButton(getPrimaryButton());
	panel.primaryDnsField.setLinkedButton(getPrimaryButton());
	panel.secondaryDnsField.setLinkedButton(getPrimaryButton());
	panel.proxyIpField.setLinkedButton(getPrimaryButton());
	panel.proxyPortField.setLinkedButton(getPrimaryButton());
    }
}
