/*
 * Drives the VPN load balancing tab. onOpen copies the device's LoadBalancingConfig, plus the
 * IKEv2 redirect mode, into the LoadBalancingPanel form. isValid checks the entries and reports
 * each problem in a dialog. onUpdate writes the form back into the config object and the IKEv2
 * redirect value. The field config is the shared state between them: onOpen sets it, and isValid
 * reads it for the default priority and the earlier participate flag, so isValid relies on onOpen
 * having run first. Listeners on the check boxes, combos and secret fields enable the Apply button
 * on any change.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.crypto.Ikev2GlobalParams;
import com.cisco.pdm.pdmdata.crypto.LoadBalancingConfig;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Controller for the VPN load balancing form.
 */
public class VpnLoadBalancingPanel extends PanelController implements ItemListener, KeyListener {
    /**
     * These public texts are used by the dialogs in isValid; the length text matches the 4 to 16
     * check there.
     */
    public final static String clusterIpRequiredMessage = "Please specify a cluster IP address.";
    public final static String ipsecEnabledMessage = "IPsec Encryption is enabled.\nPlease specify an IPsec shared secret.";
    public final static String ipsecSecretConfirmMessage = "Please confirm the IPsec shared secret.";
    public final static String invalidClusterIpMessage = "Invalid cluster IP address: ";
    public final static String invalidNatIpMessage = "Invalid NAT assigned IP address: ";
    public final static String ipsecSecretMismatchMessage =
	    "The IPsec shared secrets do not match.  Please reenter the secrets.";
    public final static String ipsecSecretSpacesMessage = "IPsec shared secret cannot contain spaces.";
    public final static String ipsecSecretLengthMessage =
	    "IPsec shared secret must contain between 4 and 16 characters.";

    /**
     * This single form instance is returned by createContent, and every other method reads or
     * writes it.
     */
    private LoadBalancingPanel form = new LoadBalancingPanel();
    /**
     * Replaced by onOpen and onUpdate with the device's current load balancing config.
     */
    private LoadBalancingConfig config;

    public VpnLoadBalancingPanel(TabPage parent, ManagerApplet context) {
	super(parent, context);
	initListeners();
    }

    private void initListeners() {
	form.participateCheckBox.addItemListener(this);
	form.ipsecEncryptionCheckBox.addItemListener(this);
	form.publicInterface.addItemListener(this);
	form.privateInterface.addItemListener(this);
	form.ipsecSecret.addKeyListener(this);
	form.verifySecret.addKeyListener(this);
	// The address, port and priority text fields are tied to the Apply button directly, while the
	// other controls route through this class's listeners.
	form.clusterAddress.setApplyButton(getApplyButton());
	form.clusterIpv6Address.setApplyButton(getApplyButton());
	form.udpPort.setApplyButton(getApplyButton());
	form.priority.setApplyButton(getApplyButton());
	form.natAddress.setApplyButton(getApplyButton());
	form.natIpv6Address.setApplyButton(getApplyButton());
	form.fqdnCheckBox.addItemListener(this);
	form.authRedirectButton.addItemListener(this);
	form.initRedirectButton.addItemListener(this);
    }

    /**
     * When supported is true the note row is shown and the participate check box row is hidden;
     * when it is false the reverse happens.
     */
    private void applySupportState(boolean supported) {
	ExtendedFormBuilder.setRowVisible(form.cannotEnableNote, supported);
	ExtendedFormBuilder.setRowVisible(form.participateCheckBox, !supported);
    }

    /**
     * Apply UI updates to the data model on the device
     */
    @Override
    public void onUpdate() {
	// The config is fetched again from the current device instead of reusing the field, so edits
	// go to the device's current object.
	config = MainFrameController.currentDevice().getFeatureConfig().getSecurityPolicyDefaults();
	config.setParticipate(form.participateCheckBox.isSelected());
	String clusterText = form.clusterAddress.getText().trim();
	// A blank field is stored as null, which onOpen turns back into an empty field.
	config.setClusterIpAddress(clusterText.length() == 0 ? null : new IpAddress(clusterText));
	String clusterIpv6Text = form.clusterIpv6Address.getText().trim();
	config.setClusterIpAddressSecondary(clusterIpv6Text.length() == 0 ? null : new IpAddress(clusterIpv6Text));
	try {
	    // A non-numeric port is ignored, so the config keeps its previous port.
	    int port = Integer.parseInt(form.udpPort.getText().trim());
	    config.setClusterPort(port);
	} catch (NumberFormatException e) {
	    // ignored
	}
	config.setClusterEncryption(form.ipsecEncryptionCheckBox.isSelected());
	// The secret is stored even when encryption is off, and the reveal mode value is saved as the
	// key length, which onOpen restores to both secret fields.
	config.setClusterKey(new String(form.ipsecSecret.getPassword()));
	config.setClusterKeyLength(form.ipsecSecret.getRevealMode());
	try {
	    // As with the port, a non-numeric priority leaves the stored priority unchanged.
	    int priority = Integer.parseInt(form.priority.getText().trim());
	    config.setPriority(priority);
	} catch (NumberFormatException e) {
	    // ignored
	}
	String natText = form.natAddress.getText().trim();
	config.setNatAddress(natText.length() == 0 ? null : new IpAddress(natText));
	String natIpv6Text = form.natIpv6Address.getText().trim();
	config.setNatAddressSecondary(natIpv6Text.length() == 0 ? null : new IpAddress(natIpv6Text));
	config.setPublicInterface((String) form.publicInterface.getSelectedItem());
	config.setPrivateInterface((String) form.privateInterface.getSelectedItem());
	config.setRedirectFqdn(form.fqdnCheckBox.isSelected());

	// The redirect mode lives in the IKEv2 parameters, not in the load balancing config.
	Ikev2GlobalParams p = MainFrameController.currentDevice().getFeatureConfig().getIkev2Params();
	String newMode = null;
	if (form.authRedirectButton.isSelected()) {
	    newMode = "during-auth";
	} else if (form.initRedirectButton.isSelected()) {
	    newMode = "during-init";
	}

	// If neither radio button is selected, the existing redirect value is left as it is.
	if (newMode != null) {
	    p.getRedirect().setValue(newMode);
	}
    }

    /**
     * Load UI elements from the data model on the device
     */
    @Override
    public void onOpen() {
	// When clustering is enabled on the device, the note is shown and the participate check box is
	// hidden.
	applySupportState(MainFrameController.currentDevice().getInterfaceConfig().isClusterEnabled());

	Firewall device = MainFrameController.currentDevice();
	config = device.getFeatureConfig().getSecurityPolicyDefaults();
	form.participateCheckBox.setSelected(config.isParticipate());
	IpAddress clusterAddress = config.getClusterIpAddress();
	IpAddress clusterIpv6Address = config.getClusterIpAddressSecondary();
	form.clusterAddress.setText(clusterAddress == null ? "" : clusterAddress.toString());
	form.udpPort.setText(String.valueOf(config.getClusterPort()));
	form.clusterIpv6Address.setText(clusterIpv6Address == null ? "" : clusterIpv6Address.toString());
	form.ipsecEncryptionCheckBox.setSelected(config.isClusterEncryption());
	// Both secret fields get the same key and reveal mode, so the match check in isValid passes
	// until one of them is edited.
	int keyLength = config.getClusterKeyLength();
	form.ipsecSecret.setText(config.getClusterKey());
	form.ipsecSecret.setRevealMode(keyLength);
	form.verifySecret.setText(config.getClusterKey());
	form.verifySecret.setRevealMode(keyLength);
	int priority = config.getPriority();
	// A priority of -1 means unset and falls back to the default. For example, -1 with a default
	// of 5 shows "5", and if the default is also -1 the field is left blank.
	if (priority == -1) {
	    priority = config.getDefaultPriority();
	}
	form.priority.setText(priority == -1 ? "" : String.valueOf(priority));
	IpAddress natAddress = config.getNatAddress();
	form.natAddress.setText(natAddress == null ? "" : natAddress.toString());
	IpAddress natIpv6Address = config.getNatAddressSecondary();
	form.natIpv6Address.setText(natIpv6Address == null ? "" : natIpv6Address.toString());
	// The combos are filled before selecting, so the stored interface name can be matched against
	// the device's routed interfaces.
	AsdmDeviceUtils.populateRoutedInterfaceCombo(device, form.publicInterface);
	form.publicInterface.setSelectedItem(config.getPublicInterface());
	AsdmDeviceUtils.populateRoutedInterfaceCombo(device, form.privateInterface);
	form.privateInterface.setSelectedItem(config.getPrivateInterface());

	form.fqdnCheckBox.setSelected(config.isRedirectFqdn());
	String mode = MainFrameController.currentDevice().getFeatureConfig().getIkev2Params().getRedirect().getValue();
	// Any mode other than "during-auth", including null, selects the during-init button.
	if ("during-auth".equals(mode)) {
	    form.authRedirectButton.setSelected(true);
	} else {
	    form.initRedirectButton.setSelected(true);
	}
    }

    /**
     * Create content of the controlled tab content area
     * 
     * @return container for the tabbed dialog controlled area
     */
    @Override
    public Container createContent() {
	return form;
    }

    /**
     * Validate a cluster IP address
     */
    public boolean validateClusterIp(String addressStr, String publicInterfaceName, boolean isV6) {
	// A null or empty address is accepted here; isValid separately requires at least one cluster
	// address when participating.
	if (addressStr != null && addressStr.length() != 0) {
	    IpAddress address = null;
	    try {
		address = new IpAddress(addressStr);
		if (isV6 != address.isIpv6()) {
		    if (isV6) {
			StandardDialog2.showMessage(form, "'" + addressStr + "' is not IPv6 address.", 2);
		    } else {
			StandardDialog2.showMessage(form, "'" + addressStr + "' is not IPv4 address.", 2);
		    }
		    return false;
		}
	    } catch (NumberFormatException e) {
		StandardDialog2.showMessage(form, "Cannot interpret the IP address: " + addressStr, 2);
		return false;
	    }

	    Firewall device = MainFrameController.currentDevice();
	    // An address already owned by one of the device interfaces is rejected.
	    if (device.findInterfaceForAddress(address) != null) {
		StandardDialog2.showMessage(form, "Cluster IP Address must be different from interface IP addresses.",
			2);
		return false;
	    }
	    // The any address, loopback addresses and an address equal to NetworkMask.FULL_MASK are
	    // rejected as cluster addresses.
	    if (address.isSameAddress(IpAddress.ANY_IPV4) || address.isLoopback()
		    || address.isSameAddress(NetworkMask.FULL_MASK)) {
		StandardDialog2.showMessage(form, invalidClusterIpMessage + addressStr, 2);
		return false;
	    }

	    FirewallInterface pubIface = device.findInterface(publicInterfaceName);
	    if (pubIface == null) {
		StandardDialog2.showMessage(form,
			"Internal error: object for public interface '" + publicInterfaceName + "' is not found.", 2);
		return false;
	    }
	    IpAddress ipAddress = pubIface.getPrimaryIp();
	    NetworkMask ipMask = pubIface.getLbwMask();
	    if (ipAddress == null) {
		StandardDialog2.showMessage(
			form,
			"IP address of the public interface has not been configured.  "
				+ "Go to Configuration > Device Setup > Interfaces to configure it first. ",
			2);
		return false;
	    }
	    // IPv6 addresses skip the subnet range check
	    if (isV6) {
		return true;
	    }
	    // The IPv4 address must fall in the public interface's subnet, taken from its primary IP
	    // and getLbwMask. An address outside it is rejected with the host range from getFirstHost
	    // to getLastHost.
	    if (!address.isInRange(ipAddress, ipMask)) {
		StandardDialog2.showMessage(form,
			"The cluster IP address must be a host address in the network range, "
				+ ipAddress.getFirstHost(ipMask) + " to " + ipAddress.getLastHost(ipMask)
				+ ", of public interface IP address, " + ipAddress.toString() + ", with subnet mask "
				+ ipMask.toString() + ".", 2);
		return false;
	    }
	    return true;

	}
	return true;
    }

    /**
     * Validate data entered in the UI
     */
    @Override
    public boolean isValid() {
	boolean isParticipate = form.participateCheckBox.isSelected();

	// With fewer than two entries in the public combo, there are not enough interfaces to pick a
	// distinct public and private pair.
	if (isParticipate && form.publicInterface.getItemCount() < 2) {
	    MessageDialogs
		    .showErrorAndFocus(
			    form,
			    form.publicInterface,
			    "You must go to Configuration > Device Setup > Interfaces to configure the desired public "
				    + "and private interfaces before configuring VPN load balancing.");
	    return false;
	}

	String publicInterfaceName = (String) form.publicInterface.getSelectedItem();
	String privateInterfaceName = (String) form.privateInterface.getSelectedItem();
	if (isParticipate && publicInterfaceName.equals(privateInterfaceName)) {
	    MessageDialogs.showErrorAndFocus(form, form.publicInterface,
		    "Public interface and private interface must be different.");
	    return false;
	}

	String clusterText = form.clusterAddress.getText().trim();
	String clusterIpv6Text = form.clusterIpv6Address.getText().trim();
	// When participating, at least one of the IPv4 and IPv6 cluster fields must be filled.
	if (isParticipate && (clusterText == null || clusterText.length() == 0)
		&& (clusterIpv6Text == null || clusterIpv6Text.length() == 0)) {
	    StandardDialog2.showMessage(form, clusterIpRequiredMessage, 2);
	    form.clusterAddress.requestFocus();
	    return false;
	}
	// This check runs even when not participating, so any address that is typed in must still pass
	// against the public interface.
	if (!validateClusterIp(clusterText, publicInterfaceName, false)) {
	    MessageDialogs.focusAndSelectText(form.clusterAddress);
	    return false;
	}

	if (!validateClusterIp(clusterIpv6Text, publicInterfaceName, true)) {
	    MessageDialogs.focusAndSelectText(form.clusterIpv6Address);
	    return false;
	}

	if (isParticipate) {
	    // The port is checked only when participating, so when participation is off a non-numeric
	    // port reaches onUpdate, which ignores it.
	    if (!MessageDialogs.validateIntegerRange(form, form.udpPort, 9023)) {
		return false;
	    }
	}

	String secret = new String(form.ipsecSecret.getPassword());
	int secretLength = secret.length();
	// The space, 4 to 16 length and confirmation rules apply only when the reveal mode value is 0.
	// For example, "abc" in that mode fails on length, while an empty secret passes unless
	// encryption is checked.
	int maxKeyLength = form.ipsecSecret.getRevealMode();
	boolean keyEntered = secretLength > 0;
	if (form.ipsecEncryptionCheckBox.isSelected() && !keyEntered) {
	    MessageDialogs.showErrorAndFocus(form, form.ipsecSecret, ipsecEnabledMessage);
	    return false;
	}
	if (maxKeyLength == 0) {
	    if (AsdmDeviceUtils.containsSpace(secret)) {
		MessageDialogs.showErrorAndFocus(form, form.ipsecSecret, ipsecSecretSpacesMessage);
		return false;
	    }
	    if (secretLength > 0 && (secretLength < 4 || secretLength > 16)) {
		MessageDialogs.showErrorAndFocus(form, form.ipsecSecret, ipsecSecretLengthMessage);
		return false;
	    }
	    if (keyEntered) {
		if (form.verifySecret.getPassword().length <= 0) {
		    MessageDialogs.showErrorAndFocus(form, form.verifySecret, ipsecSecretConfirmMessage);
		    return false;
		}
	    }
	}

	// The match check applies in every mode; two empty fields match.
	String secondVerify = new String(form.verifySecret.getPassword());
	if (!secondVerify.equals(secret)) {
	    MessageDialogs.showErrorAndFocus(form, form.verifySecret, ipsecSecretMismatchMessage);
	    return false;
	}

	// Priority check
	if (!MessageDialogs.validateIntegerInRange(form, form.priority, 1, 10, config.getDefaultPriority())) {
	    return false;
	}

	String natText = form.natAddress.getText().trim();
	String ipV6NatText = form.natIpv6Address.getText().trim();
	IpAddress natAddress = null;
	try {
	    if (natText.length() > 0) {
		natAddress = new IpAddress(natText);
	    }
	} catch (NumberFormatException e) {
	    MessageDialogs.showErrorAndFocus(form, form.natAddress, "Cannot interpret the IP address: " + natText);
	    return false;
	}

	// The IPv6 NAT text is only parsed here; it is not checked for reserved values.
	try {
	    if (ipV6NatText.length() > 0) {
		new IpAddress(ipV6NatText);
	    }
	} catch (NumberFormatException e) {
	    MessageDialogs.showErrorAndFocus(form, form.natIpv6Address, "Cannot interpret the IP address: "
		    + ipV6NatText);
	    return false;
	}
	// only the IPv4 NAT address is checked for reserved values
	if (natAddress != null) {
	    if (natAddress.isSameAddress(IpAddress.ANY_IPV4) || natAddress.isLoopback()
		    || natAddress.isSameAddress(NetworkMask.FULL_MASK)) {
		MessageDialogs.showErrorAndFocus(form, form.natAddress, invalidNatIpMessage + natText);
		return false;
	    }
	}

	// A secret with encryption off needs confirmation. Yes continues, and any other reply returns
	// focus to the encryption check box.
	if (!form.ipsecEncryptionCheckBox.isSelected() && secretLength > 0) {
	    int reply = FrameDialog
		    .showOptionDialog(
			    DeviceContext.getMainFrame(),
			    "VPN Load Balancing",
			    "An IPsec shared secret is specified, but IPsec encryption is disabled.\n"
				    + "An IPsec shared secret is used by the device only if IPsec encryption is enabled.\n"
				    + "Do you want to proceed?", 0, "Yes", "No", null, null,
			    null);
	    if (reply != FrameDialog.RESULT_OK) {
		MessageDialogs.focusAndSelectText(form.ipsecEncryptionCheckBox);
		return false;
	    }
	}

	// The two warnings below apply only when participation is being turned on now, that is,
	// checked in the form but false in the stored config. A missing private interface object skips
	// both.
	FirewallInterface privateIface = MainFrameController.currentDevice().findInterface(privateInterfaceName);
	// This warning is informational and does not stop validation.
	if (isParticipate && !config.isParticipate() && privateIface != null && privateIface.getPrimaryIp() == null) {
	    StandardDialog2.showMessage(form, "IP address of the private interface has not been configured.  "
		    + "This will affect the VPN Load Balancing functionality of this VPN server."
		    + "  To configure it, go to Configuration > Device Management > Interfaces " + "after "
		    + "you have applied or cancelled configuration changes in this panel.",

	    1);
	}

	if (isParticipate && !config.isParticipate() && privateIface != null && !privateIface.isMgmtBlocked()) {

	    int res = FrameDialog
		    .showOptionDialog(
			    form,
			    "Load Balancing Apply Confirmation", "IKE is not enabled on the private interface "
				    + privateInterfaceName
				    + ".  To enable IKE, use the Enable IKE subpanel under "
				    + "Configuration > Remote Access VPN > Network (Client) Access > Advanced > "
				    + "IPsec > IKE Parameters.\n" + "Do you want to continue?",
			    1, "Yes", "No", null, null, null);
	    // Only a cancel result blocks the apply; any other reply continues.
	    if (res == FrameDialog.RESULT_CANCEL) {
		return false;
	    }
	}

	return true;
    }

    /**
     * Only keyTyped acts; pressed and released events are ignored.
     */
    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
	// Any typed key in either secret field enables Apply.
	getApplyButton().setEnabled(true);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
	// Item events fire on both select and deselect, so toggling any watched check box, combo or
	// radio button enables Apply.
	getApplyButton().setEnabled(true);
    }
}
