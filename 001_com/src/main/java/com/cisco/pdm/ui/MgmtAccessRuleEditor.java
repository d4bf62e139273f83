/*
 * Edits one management access rule on a NetworkAddressPanel: a protocol (HTTPS, Telnet or SSH), an
 * interface, an IP address, and a netmask or IPv6 prefix length. initialize must run first; it
 * fills the interface list and loads either defaults or the rule being edited. isActive then reads
 * and validates the panel, rejects duplicates found in the container, and stores a new
 * MgmtAccessRule. getEditedValue returns that rule and isModified3 compares it with the original.
 * A mode value of 2 marks editing; any other value is treated as adding.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.config.ManagementAccess;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.swing.field.DocumentUpdateListener;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;

public class MgmtAccessRuleEditor implements EditableItem {

	/**
	 * The three TYPE values index PROTOCOL_NAMES: 0 is HTTPS with the product name, 1 is Telnet, 2
	 * is SSH.
	 */
	protected static final int TYPE_HTTP = 0;

	protected static final int TYPE_TELNET = 1;

	protected static final int TYPE_SSH = 2;

	static final String[] PROTOCOL_NAMES = {
			"HTTPS/" + AsdmDeviceUtils.getProductName(), "TELNET", "SSH" };

	protected NetworkAddressPanel panel = new NetworkAddressPanel();

	/**
	 * Null when adding, and also after a cancel, which makes later duplicate checks behave as in
	 * add mode.
	 */
	private MgmtAccessRule originalRule;

	/**
	 * Set only by a successful isActive; null until then.
	 */
	private MgmtAccessRule resultRule;

	private int mode;

	private String itemName;

	private String helpTopic;

	protected KeyedCollection container;

	private final Firewall firewall;

	protected boolean ipv6Supported; /*
									 * Whether IPv6 addresses are supported
									 */

	public MgmtAccessRuleEditor(String itemName, String helpTopic,
			KeyedCollection container) {
		this.itemName = itemName;
		this.helpTopic = helpTopic;
		this.container = container;
		// The device is read once here, so the editor works against the device that was current at
		// construction.
		firewall = MainFrameController.currentDevice();
		// feature 139: IPv6 support
		ipv6Supported = firewall.isPrimaryState()
				|| firewall.supportsFeature(139);
	}

	@Override
	public void initialize(int _mode, Object value, Object cannotBeNull) {
		// value is the rule to edit, or null to add one.
		mode = _mode;
		originalRule = (MgmtAccessRule) value;

		// populate interface selection
		panel.interfaceCombo.removeAllItems();
		// The combo is cleared just before this, so calling initialize again leaves no old
		// interface entries behind.
		AsdmDeviceUtils
				.populateRoutedInterfaceCombo(firewall, panel.interfaceCombo);

		// default mask
		panel.maskField.resetMasks();

		// originalRule contains the configured rule, if in EDIT mode
		if (originalRule == null) {
			// New rules default to HTTPS, the first interface if there is one, an empty address
			// and the host mask 255.255.255.255.
			panel.asdmRadio.setSelected(true);
			// default network address
			if (panel.interfaceCombo.getItemCount() > 0) {
				panel.interfaceCombo.setSelectedIndex(0);
			}
			panel.ipAddressField.setText("");
			panel.maskField.setSelectedItem("255.255.255.255");
		} else {
			// protocolIndex throws for a rule type other than http, telnet or ssh, so such a rule
			// cannot be loaded here.
			switch (protocolIndex(originalRule)) {
			case TYPE_HTTP:
				panel.asdmRadio.setSelected(true);
				break;
			case TYPE_TELNET:
				panel.telnetRadio.setSelected(true);
				break;
			case TYPE_SSH:
				panel.sshRadio.setSelected(true);
				break;

			}
			String ipString = originalRule.getIpString();
			panel.interfaceCombo.setSelectedItem(originalRule.getInterfaceName());
			panel.ipAddressField.setText(ipString);
			// Are we dealing with IPv6?
			if (ipv6Supported && IPv6Utils.isIPv6Address(ipString)) {
				// prefix length entry
				panel.setMaskType(1024);
				// For an IPv6 rule the netmask string goes to the prefix field, e.g. 64, instead
				// of the mask combo.
				panel.prefixLengthField.setText(originalRule
						.getNetmaskString());
			} else {
				panel.maskField.addMask(originalRule
						.getNetmaskString());
				panel.maskField.setSelectedItem(originalRule
						.getNetmaskString());
			}
		}

		if (ipv6Supported) {
			panel.ipAddressField.getDocument().addDocumentListener(
					new DocumentUpdateListener() {
						@Override
						public void documentChanged(final DocumentEvent e) {
							if (panel.ipAddressField.getText().indexOf(':') != -1) {
								// This is likely to be/become an IPv6 address
								panel
										.setMaskType(1024);
							} else {
								// This is/will be an IPv4 address
								panel
										.setMaskType(512);
							}
						}
					});
		}
	}

	/**
	 * Maps the rule's type string to a TYPE index; a null rule or an unknown type throws
	 * IllegalArgumentException.
	 */
	protected int protocolIndex(MgmtAccessRule rule) {
		if (rule == null) {
			throw new IllegalArgumentException();
		}
		String protocol = rule.getType();
		if (protocol.equals("http")) {
			return TYPE_HTTP;
		}
		if (protocol.equals("telnet")) {
			return TYPE_TELNET;
		}
		if (protocol.equals("ssh")) {
			return TYPE_SSH;
		}
		throw new IllegalArgumentException();
	}

	@Override
	public Object getEditedValue() {
		return resultRule;
	}

	/**
	 * Falls back to TYPE_SSH when neither HTTPS nor Telnet is selected, whereas selectedProtocol
	 * returns null if no radio button is selected.
	 */
	public int selectedProtocolIndex() {
		if (panel.asdmRadio.isSelected()) {
			return TYPE_HTTP;
		}
		if (panel.telnetRadio.isSelected()) {
			return TYPE_TELNET;
		}
		return TYPE_SSH;
	}

	/**
	 * True when adding, or when any of the four entered values no longer matches the rule being
	 * edited.
	 */
	private boolean differsFromOriginal(String protocol, String ipStr,
			String maskStr, String interfaceName) {
		return ((originalRule == null) || (!originalRule.matches(protocol,
				ipStr, maskStr, interfaceName)));
	}

	protected String selectedProtocol() {
		if (panel.asdmRadio.isSelected()) {
			return "http";
		}
		if (panel.telnetRadio.isSelected()) {
			return "telnet";
		}
		if (panel.sshRadio.isSelected()) {
			return "ssh";
		}
		return null;
	}

	// check whether the rule already exists
	protected boolean hasExistingRule(String protocol, IpAddress ip,
			NetworkMask mask, String ifname) {
		// The container must be a ManagementAccess; any other KeyedCollection fails the cast.
		return ((ManagementAccess) container).hasRule(protocol, ip, mask,
				ifname);
	}

	// validate user input, and return true if input is all valid
	@Override
	public boolean isActive() {
		// Input is trimmed, so surrounding spaces do not affect validation.
		String ipStr = panel.ipAddressField.getText().trim();
		String maskStr, errMessage;
		// 512: netmask entry, otherwise prefix length entry
		if (panel.maskType == 512) {
			maskStr = panel.maskField.getMaskText()
					.trim();
		} else {
			maskStr = panel.prefixLengthField.getText().trim();
		}
		// The result is a code: 1 means a bad address, 2 a bad mask or prefix, 3 a bad network
		// address, and 4 a mask that does not match the address; any other value lets the input
		// through.
		int validationResult = MgmtAccessRule.validateAddress(ipv6Supported,
				ipStr, maskStr);
		if (validationResult == 1) {
			JOptionPane.showMessageDialog(panel,
					"The IP Address is not valid. ", "Error",
					JOptionPane.ERROR_MESSAGE);
			panel.ipAddressField.selectAll();
			panel.ipAddressField.requestFocus();
			return false;
		} else if (validationResult == 2) {
			// The wording depends on the address family: an IPv6 address gets the 0 to 128
			// prefix-length message.
			errMessage = (new IpAddress(ipStr).isIpv6()) ? "The prefix length is not valid, it must be an integer between 0 and 128."
					: "The Netmask is not valid. ";
			JOptionPane.showMessageDialog(panel, errMessage, "Error",
					JOptionPane.ERROR_MESSAGE);
			panel.maskField.requestFocus();
			return false;
		} else if (validationResult == 3) {
			JOptionPane.showMessageDialog(panel,
					"The Network address is not valid.", "Error",
					JOptionPane.ERROR_MESSAGE);
			panel.ipAddressField.selectAll();
			panel.ipAddressField.requestFocus();
			return false;
		} else if (validationResult == 4) {
			JOptionPane
					.showMessageDialog(
							panel,
							"The address mask does not match the IP address. To specify all hosts on the designated interface, use IP address 0.0.0.0 and address mask 0.0.0.0.",
							"Error", JOptionPane.ERROR_MESSAGE);
			panel.maskField.requestFocus();
			return false;
		}

		String protocol = selectedProtocol();
		String ifname = (String) panel.interfaceCombo.getSelectedItem();

		IpAddress ip = new IpAddress(ipStr);
		NetworkMask mask;
		// For IPv6 the mask text is parsed as an integer prefix length, e.g. "64" gives
		// NetworkMask(64, true).
		if (ip.isIpv6()) {
			// Create the Mask based on the prefix length entered, with IPv6
			// appropriate semantics
			mask = new NetworkMask(Integer.parseInt(maskStr), true);
		} else {
			mask = new NetworkMask(maskStr);
		}

		// The duplicate check is skipped when editing without changes, so saving an unchanged rule
		// is not rejected for matching itself.
		boolean allowWriteAccess = false;
		// mode 2: EDIT mode
		if (mode != 2) {
			// ADD mode: fail if an entry already exists for same address
			allowWriteAccess = true;
		} else if (differsFromOriginal(protocol, ipStr, maskStr, ifname)) {
			// EDIT mode with changed values: fail if an entry already exists
			allowWriteAccess = true;
		}
		if ((allowWriteAccess) && (hasExistingRule(protocol, ip, mask, ifname))) {
			JOptionPane.showMessageDialog(panel,
					"An IP address and network mask combination of " + ip + "/"
							+ mask + " already exists for interface " + ifname
							+ ".", "Error", JOptionPane.ERROR_MESSAGE);
			panel.ipAddressField.selectAll();
			panel.ipAddressField.requestFocus();
			return false;
		}

		resultRule = new MgmtAccessRule(protocol, ip, mask, ifname);

		return true;
	}

	@Override
	public boolean isCancelAllowed() {
		// Clearing the original on cancel means a later isActive without a new initialize checks
		// for duplicates as if adding.
		originalRule = null;
		return true;
	}

	@Override
	public String getCaption() {
		return helpTopic;
	}

	@Override
	public String getTitle() {
		// Mode 2 gives an Edit title, e.g. "Edit Telnet Configuration" for item name Telnet; any
		// other mode gives Add.
		if (mode != 2) {
			return ("Add " + itemName + " Configuration");
		}
		return ("Edit " + itemName + " Configuration");
	}

	@Override
	public Component getComponent2() {
		return panel;
	}

	@Override
	public void reset() {
	}

	@Override
	public boolean isModified3() {
		// Needs a prior successful isActive, since resultRule is null until then; the comparison
		// uses MgmtAccessRule.equals.
		return !resultRule.equals(originalRule);
	}
}
