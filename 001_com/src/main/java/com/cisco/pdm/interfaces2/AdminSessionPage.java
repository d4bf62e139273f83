/*
 * Edits one management access rule for an interface, address and mask inside a wizard dialog; the
 * rule type is HTTPS, SSH or Telnet. The constructor builds an AdminSessionPanel. When IPv6 is
 * available, it also switches that panel between subnet-mask and prefix-length entry as the
 * address is typed. populate loads a rule, or defaults for a new one, into the panel. isActive
 * validates the input, refuses duplicates and HTTPS on an interface whose isWebvpnEnabled is true,
 * and on success stores the built rule in pendingAccess. takePending then moves that rule into
 * currentAccess and returns it, so it is meant to follow a successful isActive.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.NetworkMask;

import javax.swing.event.DocumentEvent;

class AdminSessionPage implements com.cisco.pdm.ui.db.ReorderableItems {
	/**
	 * Positions of the three types in accessTypeBox and accessTypeNames; isActive maps the
	 * selected index back to a rule type through these same values.
	 */
	private static final int HTTP_TYPE_INDEX = 0;
	private static final int SSH_TYPE_INDEX = 1;
	private static final int TELNET_TYPE_INDEX = 2;
	private static final int SPARE_TYPE_INDEX = 3;

	/**
	 * Display names in the same order as the index constants, so the combo index equals the type
	 * index.
	 */
	String[] accessTypeNames = { "HTTPS/" + AsdmDeviceUtils.getProductName(), "SSH",
			"Telnet" };

	private AdminSessionPanel panel = null;
	private AdminAccessPanel accessRules;
	/**
	 * currentAccess is the rule being edited, or null for a new one; pendingAccess is the rule
	 * built by the last successful isActive, waiting for takePending.
	 */
	private com.cisco.pdm.pdmdata.config.MgmtAccessRule currentAccess, pendingAccess;
	private boolean existingEntry;
	private final boolean ipv6Enabled;

	public AdminSessionPage(AdminAccessPanel accessRules, boolean existingEntry) {
		panel = new AdminSessionPanel();
		this.accessRules = accessRules;
		this.existingEntry = existingEntry;

		Firewall firewall = WizardPage.services.getFirewall();
		// Decided once at construction; it also goes to validateAddress in isActive.
		ipv6Enabled = firewall.isPrimaryState() || firewall.supportsFeature(139);

		if (ipv6Enabled) {
			// Registered only when IPv6 is allowed; otherwise typing never changes the address
			// mode.
			panel.ipAddressField.getDocument().addDocumentListener(
					new com.cisco.swing.field.DocumentUpdateListener() {
						@Override
						public void documentChanged(DocumentEvent e) {
							// A colon means an IPv6 address (1024), otherwise IPv4 (512)
							if (panel.ipAddressField.getText().indexOf(':') != -1) {
								panel.setAddressMode(1024);
							} else {
								panel.setAddressMode(512);
							}
						}
					});
		}
	}

	public void populate(com.cisco.pdm.pdmdata.config.MgmtAccessRule access) {
		// Combos are cleared first so repeated populate calls on the same page do not pile up
		// duplicate items.
		panel.accessTypeBox.removeAllItems();

		for (int i = 0; i < 3; i++) {
			panel.accessTypeBox.addItem(accessTypeNames[i]);
		}

		currentAccess = access;

		panel.interfaceBox.removeAllItems();
		WizardPage.services.populateInterfaceCombo(panel.interfaceBox);

		// resetMasks runs before addEntry below, so a non-standard mask from the loaded rule can
		// be added and selected.
		panel.netmaskField.resetMasks();

		// A new rule resets existingEntry and defaults to the first type, the first interface and
		// a single-host mask.
		if (currentAccess == null) {
			existingEntry = false;

			panel.accessTypeBox.setSelectedIndex(0);

			// JComboBox.setSelectedIndex(0) throws on an empty combo, hence the count check.
			if (panel.interfaceBox.getItemCount() > 0) {
				panel.interfaceBox.setSelectedIndex(0);
			}

			panel.ipAddressField.setText("");
			panel.netmaskField.setSelectedItem("255.255.255.255");
		} else {
			existingEntry = true;

			// protocolIndexOf throws for any type other than http, ssh or telnet, so such a rule
			// cannot be loaded here.
			int protocol = protocolIndexOf(access);
			panel.accessTypeBox.setSelectedItem(accessTypeNames[protocol]);
			panel.interfaceBox.setSelectedItem(currentAccess.getInterfaceName());

			panel.ipAddressField.setText(currentAccess.getIpString());

			// IPv6 rules keep their prefix length in the netmask string, e.g. "64", which goes
			// into the prefix field while the panel switches to prefix mode.
			if (!currentAccess.getIp().isIpv6()) {
				panel.netmaskField.addEntry(currentAccess.getNetmaskString());
				panel.netmaskField.setSelectedItem(currentAccess.getNetmaskString());
			} else {
				panel.prefixLengthField.setText(currentAccess.getNetmaskString());
				panel.setAddressMode(1024);
			}
		}
	}

	/**
	 * Exact, case-sensitive match: "ssh" gives 1, while "SSH" throws IllegalArgumentException, as
	 * does a null rule.
	 */
	private static int protocolIndexOf(com.cisco.pdm.pdmdata.config.MgmtAccessRule rule) {
		if (rule == null) {
			throw new IllegalArgumentException();
		}

		String s = rule.getType();

		if (s.equals("http")) {
			return HTTP_TYPE_INDEX;
		} else if (s.equals("ssh")) {
			return SSH_TYPE_INDEX;
		} else if (s.equals("telnet")) {
			return TELNET_TYPE_INDEX;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Returns null and clears currentAccess if isActive has not succeeded since the previous call.
	 */
	public com.cisco.pdm.pdmdata.config.MgmtAccessRule takePending() {
		currentAccess = pendingAccess;
		pendingAccess = null;

		return currentAccess;
	}

	public AdminSessionPanel getPanel() {
		return panel;
	}

	public boolean isExistingEntry() {
		return existingEntry;
	}

	/**
	 * True for a new rule or when the pending rule differs by equals from the loaded one; a null
	 * pendingAccess also counts as a change.
	 */
	public boolean hasChanges() {
		return (currentAccess == null) || (!currentAccess.equals(pendingAccess));
	}

	@Override
	public boolean isActive() {
		String ip = panel.ipAddressField.getText().trim();

		String netmask;

		if (panel.addressMode == 512) {
			netmask = panel.netmaskField.getText().trim();
		} else {
			netmask = panel.prefixLengthField.getText().trim();
		}

		// Result codes: 1 invalid address, 2 invalid mask, 3 invalid network address
		int validationResult = com.cisco.pdm.pdmdata.config.MgmtAccessRule.validateAddress(
				ipv6Enabled, ip, netmask);

		// Each failure shows a message, focuses the offending field and returns, leaving
		// pendingAccess at its previous value.
		if (validationResult == 1) {
			MessageDialogs.showErrorAndFocus(panel, panel.ipAddressField, "The IP Address is not valid. ");

			return false;
		}

		if (validationResult == 2) {
			MessageDialogs.showErrorAndFocus(panel, panel.netmaskField, "The Netmask is not valid. ");

			return false;
		}

		if (validationResult == 3) {
			MessageDialogs.showErrorAndFocus(panel, panel.ipAddressField, "The Network address is not valid.");

			return false;
		}

		// Construct an instance for comparison with existing ones
		String interfaceName = (String) panel.interfaceBox.getSelectedItem();
		String accessType = (String) panel.accessTypeBox.getSelectedItem();
		IpAddress address = new IpAddress(ip);
		NetworkMask mask;

		// For IPv6 the prefix text is parsed as an int, so "64" becomes a 64-bit prefix mask;
		// parseInt throws NumberFormatException on non-numeric text.
		if (address.isIpv6()) {
			mask = new NetworkMask(Integer.parseInt(netmask), true);
		} else {
			mask = new NetworkMask(netmask);
		}

		// Only the HTTPS type is refused on an interface where isWebvpnEnabled is true.
		if (panel.accessTypeBox.getSelectedIndex() == HTTP_TYPE_INDEX) {
			String message = null;
			FirewallInterface iface = WizardPage.services.getInterfaceByName(interfaceName);

			if (iface.isWebvpnEnabled()) {
				message = "HTTPS/"
						+ AsdmDeviceUtils.getProductName()
						+ " access cannot be configured for interface "
						+ interfaceName + " because WebVPN has already been enabled on it.";
			}

			if (message != null) {
				MessageDialogs.showErrorAndFocus(panel, panel.interfaceBox, message);

				return false;
			}
		}

		// The duplicate check uses the display type name, such as "SSH", not the lower-case rule
		// type.
		if (accessRules.hasMatchingEntry(accessType, interfaceName, address, mask)) {
			String message = "A " + accessType + " entry" + " of IP address "
					+ address + " and network mask " + mask + " for " + interfaceName
					+ " interface already exists.";

			MessageDialogs.showErrorAndFocus(panel, panel.ipAddressField, message);

			return false;
		}

		String type = null;

		// The default branch is reached only when the selected index is outside the three
		// positions, e.g. -1 with nothing selected.
		switch (panel.accessTypeBox.getSelectedIndex()) {
		case HTTP_TYPE_INDEX:
			type = "http";
			break;

		case SSH_TYPE_INDEX:
			type = "ssh";
			break;

		case TELNET_TYPE_INDEX:
			type = "telnet";
			break;

		default:
			throw new IllegalArgumentException();
		}

		// Built only after every check above has passed.
		pendingAccess = new com.cisco.pdm.pdmdata.config.MgmtAccessRule(type, address, mask, interfaceName);

		return true;
	}

	@Override
	public boolean isCancelAllowed() {
		// Cancelling forgets the loaded rule, so a later hasChanges returns true.
		currentAccess = null;

		return true;
	}

	@Override
	public String getCaption() {
		return "quick_config_wiz_administrative_session_config";
	}
}

