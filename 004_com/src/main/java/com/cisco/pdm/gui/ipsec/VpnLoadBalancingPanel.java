package com.cisco.pdm.gui.ipsec;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.vpn.LoadBalancing;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * This class is responsible for the VPN Load Balancing functionality.
 * The functionality is to enable or disable participation in the
 * VPN load balancing feature.  It involves configuring the load
 * balancing parameters.  
 */
public class VpnLoadBalancingPanel extends ChangeApplier implements ItemListener, TextListener {
	/**
	 * The message strings are public so other code can match against them. The length message
	 * hard-codes 4 and 16, so keep it in step with the cluster key length limits checked in
	 * isBusy.
	 */
	public static final String MSG_CLUSTER_IP_REQUIRED = 
			"Please specify a cluster IP address.";
	public static final String MSG_IPSEC_SECRET_REQUIRED = 
			"IPSec Encryption is enabled.\n" +
			"Please specify an IPSec shared secret.";
	public static final String MSG_CONFIRM_SECRET_REQUIRED = 
			"Please confirm the IPSec shared secret.";
	public static final String MSG_INVALID_CLUSTER_IP = 
			"Invalid cluster IP address: ";
	public static final String MSG_INVALID_NAT_IP = 
			"Invalid NAT assigned IP address: ";
	public static final String MSG_SECRETS_MISMATCH = 
			"The IPSec shared secrets do not match.  Please reenter the secrets.";
	public static final String MSG_SECRET_HAS_SPACES = 
			"IPSec shared secret cannot contain spaces.";
	public static final String MSG_SECRET_LENGTH =
		 	"IPSec shared secret must contain between 4 and 16 characters.";	
  			
	/**
	 * This is the single view returned by getView. Its listeners are registered once, in the
	 * constructor.
	 */
	private LoadBalancingPanel form = new LoadBalancingPanel();
	/**
	 * Re-read from the device in reset, prepare, textValueChanged and the not-participating branch
	 * of isBusy. isBusy reads the key length limits and default priority through it, so one of
	 * those methods must have set it first.
	 */
	private LoadBalancing config;

	public VpnLoadBalancingPanel(BasePanel2 parent) {
		super(parent);
		// Listeners are attached only after super(parent), so events arrive only on a fully built
		// panel.
		initListeners();
	}
	
	private void initListeners() {
		// Both secret fields mask their input with '*'.
		form.sharedSecretField.setEchoChar('*');
		form.verifySecretField.setEchoChar('*');

		// Receive notification of change on checkbox, radio button, and list.
		form.participateCheckbox.addItemListener(this);
		form.ipsecEncryptionCheckbox.addItemListener(this);
		form.publicChoice.addItemListener(this);
		form.privateChoice.addItemListener(this);

		// Receive notification of change on text field.
		form.clusterIpField.addTextListener(this);
		form.udpPortField.addTextListener(this);
		form.sharedSecretField.addTextListener(this);
		form.verifySecretField.addTextListener(this);
		form.priorityField.addTextListener(this);
		form.natAddressField.addTextListener(this);
	}
	
	/**
	 * Writes the form values into the device's stored load balancing settings. A port or priority
	 * that does not parse as an integer leaves the stored value unchanged.
	 */
	public void reset() {
		config = AppContext.getDevice().getVpnSettings().getLoadBalancing();

		// Participate.
		config.setEnabled(form.participateCheckbox.getState());

		// Cluster IP address.
		String text = form.clusterIpField.getText().trim();
		// A blank field is stored as null, so prepare shows it as empty rather than as an address.
		config.setClusterIp(text.length() == 0 ? null : new IpAddress(text));

		// Cluster UDP port.
		try {
			int port = Integer.parseInt(form.udpPortField.getText().trim());
			config.setClusterPort(port);
		} catch(NumberFormatException e) {
			// Keep the previous value.
		}
		
		// IPSec Encryption.
		config.setClusterEncrypted(form.ipsecEncryptionCheckbox.getState());
		// The secret is stored untrimmed, matching the untrimmed length and space checks in
		// isBusy.
		config.setClusterKey(form.sharedSecretField.getText());

		// Priority.
		try {
			int priority = Integer.parseInt(form.priorityField.getText().trim());
			config.setPriority(priority);
		} catch(NumberFormatException e) {
			// Keep the previous value.
		}

		// NAT Assigned IP Address.
		text = form.natAddressField.getText().trim();
		config.setNatAddress(text.length() == 0 ? null : new IpAddress(text));

		// Public Interface.
		config.setPublicInterface(form.publicChoice.getSelectedItem());
		
		// Private Interface.
		config.setPrivateInterface(form.privateChoice.getSelectedItem());
	}
	
	/**
	 * Loads the stored settings into the form. This is the reverse of reset.
	 */
	public void prepare() {
		config = AppContext.getDevice().getVpnSettings().getLoadBalancing();
		
		// Participate
		form.participateCheckbox.setState(config.isEnabled());
		
		// Cluster IP address.
		IpAddress address = config.getClusterIp();
		form.clusterIpField.setText(address == null ? "" : address.toString());
		
		// Cluster UDP port.
		form.udpPortField.setText(String.valueOf(config.getClusterPort()));
		
		// IPSec Encryption.
		form.ipsecEncryptionCheckbox.setState(config.isClusterEncrypted());
		// Both secret fields get the stored key, so the confirmation matches and textValueChanged
		// sees no change after loading.
		form.sharedSecretField.setText(config.getClusterKey());
		form.verifySecretField.setText(config.getClusterKey());
		
		// Priority.
		form.priorityField.setText(String.valueOf(config.getPriority()));

		// NAT Assigned IP Address.
		address = config.getNatAddress();
		form.natAddressField.setText(address == null ? "" : address.toString());
		
		// Public Interface.
		FirewallUtils.populateChoiceAll(AppContext.getDevice(), form.publicChoice);
		form.publicChoice.select(config.getPublicInterface());

		// Private Interface.
		FirewallUtils.populateChoiceAll(AppContext.getDevice(), form.privateChoice);
		form.privateChoice.select(config.getPrivateInterface());
	}

	public Panel getView() {
		return form;
	}
	
	/**
	 * Returns false after showing a message. An empty address passes only when participation is
	 * off. The checks run in this order: syntax, reserved addresses, public interface lookup,
	 * public address configured, inside the public subnet, and not equal to any interface address.
	 */
	public boolean validateClusterIp(boolean enabled, String address, String iface) {
		// If IP Address is not provided, and the application is trying to enable load balancing functionality,
		// then that is an error.
		if (address == null || address.length() <= 0) {
			if (enabled) {
				PromptDialog.displayMessage(form, MSG_CLUSTER_IP_REQUIRED, 2);
				return false;
			} else {
				return true;
			}
		}
		
		// Check the syntax.
		IpAddress clusterIp = null;
		try {
			clusterIp = new IpAddress(address);
		} catch(NumberFormatException e) {
			PromptDialog.displayMessage(form,
					"Cannot interpret the IP address: " + address, 
					2);
			return false;
		}

		// Check for IP 0, 127.x.x.x or ffffffff. 
		if (clusterIp.equalsAddress(IpAddress.ANY) 
			|| clusterIp.isLoopback() 
			|| clusterIp.equalsAddress((IpAddress) SubnetMask.BROADCAST)) 
		{
			PromptDialog.displayMessage(form, MSG_INVALID_CLUSTER_IP + address, 2);
			return false;
		}

		// Retrieve the public interface object an check its IP address and subnet mask
		// Error message will require that they be configured on the public interface.
		Interface ifce = AppContext.getDevice().findInterfaceByName(iface);
		if (ifce == null) {
			PromptDialog.displayMessage(form,
					"Internal error: object for public interface '" + iface + "' is not found.",
					2);
			return false;
		}
		// The effective address is used, so a public interface with no address stops validation
		// here instead of in the subnet test.
		IpAddress publicIp = ifce.getEffectiveAddress();
		SubnetMask publicMask = ifce.getIpMask();
		
		if (publicIp == null) {
			PromptDialog.displayMessage(
				form, 
	        	"IP address of the public interface has not been configured. " +
		        " Please go to the Interfaces panel to configure it first. ",
				2);
			return false;
		}

		// Reject IP address that is not in the public interface subnet range.
		if (!clusterIp.isSubnetOf(publicIp, publicMask)) {
			PromptDialog.displayMessage(form,
					"The cluster IP address must be a host address in the network range, " 
					+ publicIp.getFirstHost(publicMask) 
					+ " to "
					+ publicIp.getLastHost(publicMask)	
					+ ", of public interface IP address, "
					+ publicIp.toString() 
					+ ", with subnet mask " 
					+ publicMask.toString()
					+ ".", 
					2);
			return false;			
		}
		
		// Reject IP address that matches an interface IP.
		Object matchingIface = AppContext.getDevice().findInterfaceByAddress(clusterIp);
		if (matchingIface != null) {
			PromptDialog.displayMessage(form, "Cluster IP Address must be different from interface IP addresses.", 2);
			return false;
		}

		return true;
	}
	
	/**
	 * Validates the whole form before apply. Each failure shows a message, moves focus and returns
	 * false at once, so later checks assume earlier ones passed. A confirmation dialog answered
	 * with anything other than proceed also returns false.
	 */
	public boolean isBusy() {

		boolean enabled = form.participateCheckbox.getState();
	
        // With fewer than two interfaces, distinct public and private selections are impossible.
        if (form.publicChoice.getItemCount() < 2) {
            FeatureFlags.showErrorAndFocus(form, form.publicChoice, "Please go to the Interfaces panel to enable the desired public and private interfaces first.");
            return false;
        }

        String publicIface = form.publicChoice.getSelectedItem();
		String privateIface = form.privateChoice.getSelectedItem();
			
		if (publicIface.equals(privateIface)) {
			FeatureFlags.showErrorAndFocus(form, form.publicChoice, "Public interface and private interface must be different.");
			return false;
		}
		
		// Check Cluster IP.
		String clusterIp = form.clusterIpField.getText().trim();
		if (!validateClusterIp(enabled, clusterIp, publicIface)) {
			FeatureFlags.focusAndSelect(form.clusterIpField);
			return false;
		}

		// Check Cluster port. 
		if (!FeatureFlags.validateTextInput(form, form.udpPortField, 9023)) 
		{
			return false;
		}
		
		// Check IPSec secret.
		String secret = form.sharedSecretField.getText();
		// The secret is not trimmed, so leading or trailing spaces reach the containsSpace check
		// and are rejected.
		int secretLen = secret.length();

		// Shared secret is required if IPSec Encryption is enabled.
		if (form.ipsecEncryptionCheckbox.getState() && secretLen <= 0) {
			FeatureFlags.showErrorAndFocus(form, form.sharedSecretField, MSG_IPSEC_SECRET_REQUIRED);
			return false;
		}
				
		if (FirewallUtils.containsSpace(secret)) {
			FeatureFlags.showErrorAndFocus(form, form.sharedSecretField, MSG_SECRET_HAS_SPACES);
			return false;
		}
		
		// Length limits apply only to a non-empty secret.
		if (secretLen > 0 && (secretLen < config.MIN_CLUSTER_KEY_LEN || secretLen > config.CLUSTER_KEY_LENGTH)) {
			FeatureFlags.showErrorAndFocus(form, form.sharedSecretField, MSG_SECRET_LENGTH);
			return false;
		}
		
		// Confirm shared secret must be provided if shared secret is provided
		if (secretLen > 0 && form.verifySecretField.getText().length() <= 0) {
			FeatureFlags.showErrorAndFocus(form, form.verifySecretField, MSG_CONFIRM_SECRET_REQUIRED);
			return false;
		}
		
		// Check if shared secret and confirmation value are the same.
		if (!form.verifySecretField.getText().equals(secret)) {
			FeatureFlags.showErrorAndFocus(form, form.verifySecretField, MSG_SECRETS_MISMATCH);
			return false;
		}
		
		// Check priority value.
		if (!FeatureFlags.validateFieldWithRange(form, form.priorityField, 1, 10, config.getDefaultPriority())) {
			return false;
		}
		
		// Check NAT assigned IP address. 
		String ipStr = form.natAddressField.getText().trim();
		IpAddress ipAddr = null;
		
		try {
			ipAddr = new IpAddress(ipStr);
		} catch(NumberFormatException e) {
			FeatureFlags.showErrorAndFocus(form, form.natAddressField, 
				"Cannot interpret the IP address: " + ipStr);
			return false;
		}
		
		// Reserved-address rejection applies only when the NAT field is non-empty.
		if (ipStr != null 
			&& ipStr.length() > 0 
			&& (ipAddr.equalsAddress(IpAddress.ANY) 
				|| ipAddr.isLoopback() 
				|| ipAddr.equalsAddress((IpAddress) SubnetMask.BROADCAST)))
		{
			FeatureFlags.showErrorAndFocus(form, form.natAddressField, MSG_INVALID_NAT_IP + ipStr);
			return false;
		}

        // IPSec Encryption is not enabled but secret is specified. Warn the user.
        if (!form.ipsecEncryptionCheckbox.getState() && secretLen > 0) {
			int result = FrameDialog.showLevelMessageWithButtons(
				CliContext.getFrame(),
				"VPN Load Balancing",
				"An IPSec shared secret is specified but IPSec Encryption is disabled.\n" +
					"An IPSec shared secret is used by the device only if IPSec Encryption is enabled.\n" +
					"Do you want to proceed?",
				0,
				"Yes",
				"No",
				null,
				null,
				null);

			// Only result 1 proceeds. Any other answer returns focus to the encryption checkbox
			// and blocks the apply.
			if (result == 1) {
			} else {
				FeatureFlags.focusAndSelect(form.ipsecEncryptionCheckbox);
				return false;
			}
        }
        
        // When not participating, warn the user if the configuration differs from
        // the stored one, or if this server leaves the cluster.
        if (!enabled) {
        	this.config = AppContext.getDevice().getVpnSettings().getLoadBalancing();
 
        	// The values are parsed in order. The first failure leaves it and all later values at
        	// these defaults.
        	int nlsndPort = 0;
        	int priority = 0;
        	IpAddress nclsgIp = null;
            try {
            	nlsndPort = Integer.parseInt(form.udpPortField.getText().trim());
            	priority = Integer.parseInt(form.priorityField.getText().trim());
            	nclsgIp = new IpAddress(clusterIp);
            } catch (NumberFormatException e) {
            	// Keep the defaults.
            }
        	
	        // The secret is compared trimmed here but untrimmed in textValueChanged. An empty NAT
	        // field matches a stored null.
	        boolean changed = !nclsgIp.equalsAddress(config.getClusterIp())
	        	|| !(nlsndPort == config.getClusterPort())
	        	|| !(form.ipsecEncryptionCheckbox.getState() == config.isClusterEncrypted())
	        	|| !form.sharedSecretField.getText().trim().equals(config.getClusterKey())
	        	|| !(publicIface.equals(config.getPublicInterface()))
	            || !(privateIface.equals(config.getPrivateInterface())) 
	            || !(priority == config.getPriority()) 
	            || !((ipStr.length() == 0 && config.getNatAddress() == null)
	            	|| ipAddr.equalsAddress(config.getNatAddress()));
		        	
			if (changed) {
				int result = FrameDialog.showLevelMessageWithButtons(
					CliContext.getFrame(),
					"VPN Load Balancing",
					"VPN Load Balancing configuration has changed but this VPN server is not participating in the load balancing cluster.\n" +
					"Do you want to proceed?",
					0,
					"Yes",
					"No",
					null,
					null,
					null);
	
				if (result == 1) {
				} else {
					FeatureFlags.focusAndSelect(form.participateCheckbox);
					return false;
				}							
			} else {
		        // Nothing changed but participation was stored as on, so applying would take this
		        // server out of the cluster.
		        if (config.isEnabled()) {
					int result = FrameDialog.showLevelMessageWithButtons(
						CliContext.getFrame(),
						"VPN Load Balancing",
						"VPN server will be removed from the load balancing cluster.\n" +
						"Do you want to proceed?",
						0,
						"Yes",
						"No",
						null,
						null,
						null);
		
					if (result == 1) {
					} else {
						FeatureFlags.focusAndSelect(form.participateCheckbox);
						return false;
					}
		        }
			}
        }
        
        // If ip address is not set for private interface, but user wants to
        // participate in vpn load balancing, then user will be warned.
        // The warning does not stop the apply.
		Interface priFace = AppContext.getDevice().findInterfaceByName(privateIface);
		if (enabled && (priFace != null) && (priFace.getEffectiveAddress() == null)) {
			PromptDialog.displayMessage(form, "IP address of the private interface has not been configured. " +
				" This will affect the VPN Load Balancing functionality of this VPN server. " +
				" Please configure it after you have applied or cancelled configuration changes in this panel.",
				1
			);
		}
		
		// If ISAKMP is not enabled on the private interface, ask the user to confirm.
		if ((priFace != null) && !priFace.isIsakmpEnabled()) {
		       int result = FrameDialog.showLevelMessageWithButtons(form,
            "Load Balancing Apply Confirmation",
            "IKE is not enabled on the private interface " +
			 privateIface + "." +
            "  To enable IKE use the Enable IKE subpanel under " +
            "Configuration > VPN > IKE > Global Parameters.\n" +
            "Do you want to continue?",
            1,
            "Yes", "No", null, null, null);

			// Unlike the earlier dialogs, only result 0 blocks here, and any other result
			// continues.
			if (result == 0) {
				 return false;
			}
		}
		
		return true;
	}
    
	/**
	 * Compares the text of each field against the stored values and only ever enables Apply, never
	 * disables it. The comparison is textual. For example, a stored port of 500 with the field
	 * holding "0500" counts as a change.
	 */
	public void textValueChanged(TextEvent evt) {
		// Find out if the fields differ from the stored configuration.
		boolean changed = false;
		
		config = AppContext.getDevice().getVpnSettings().getLoadBalancing();
		
		// Cluster IP address.
		IpAddress address = config.getClusterIp();
		if (address == null) {
			if (form.clusterIpField.getText().trim().length() > 0) {
				changed = true;
			}
		} else if (!form.clusterIpField.getText().trim().equals(address.toString())) {
			changed = true;
		}

		// Cluster UDP port.
		if (!form.udpPortField.getText().trim().equals(String.valueOf(config.getClusterPort()))) {
			changed = true;
		}
		
		// IPSec Encryption secret comparison.
		if (!form.sharedSecretField.getText().equals(config.getClusterKey())
			|| !form.verifySecretField.getText().equals(config.getClusterKey())) 
		{
			changed = true;
		}

		// Priority.
		if (!form.priorityField.getText().trim().equals(String.valueOf(config.getPriority()))) {
			changed = true;
		}

		// NAT Assigned IP Address.
		address = config.getNatAddress();
		if (address == null) {
			if (form.natAddressField.getText().trim().length() > 0) {
				changed = true;
			}
		} else if (!form.natAddressField.getText().trim().equals(address.toString())) {
			changed = true;
		}

		// Enable the Apply button for actual changes.
		if (changed) {
			getPrimaryButton().setEnabled(true);
		}
	}
	
	public void itemStateChanged(ItemEvent evt) {
		// Any checkbox or choice change enables Apply without comparing against the stored
		// settings.
		getPrimaryButton().setEnabled(true);
	}
}
