/*
 * Edits one network object inside the firewall's primary policy: an address with an optional name,
 * a netmask or prefix length, and a description. The constructor builds the form and wires its
 * listeners, and loadNetworkObject fills the form from an existing object. saveNetworkObject,
 * which isActive also runs, checks the input step by step and shows an error and returns false at
 * the first failure. On success it creates the object, adopts an existing equal one, or replaces
 * the edited object and moves its references to the new instance. The IPv6 radio drives
 * prefixMode, which decides how the mask text is read.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.StaticRoute;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.widgets.NetmaskPrefixLabel;
import com.cisco.ui.widgets.SwitchableTextPanel;
import com.cisco.swing.field.DocumentUpdateListener;
import com.jidesoft.validation.ValidationResult;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public final class NetworkObjectPanel extends JPanel implements ReorderableItems {
	final JTextField nameField = new JTextField(25);
	private final JRadioButton ipv4Radio = new JRadioButton("IPv4");
	private final JRadioButton ipv6Radio = new JRadioButton("IPv6");
	private final JLabel ipVersionLabel = new JLabel("IP Version:");
	final JTextField ipAddressField = new JTextField();
	final NetmaskPrefixLabel prefixLengthToggle = new NetmaskPrefixLabel();
	final SwitchableTextPanel netmaskField = new SwitchableTextPanel();
	final JTextField descriptionField = new JTextField(25);

	/**
	 * The object being edited, or null while creating one. saveNetworkObject points it at the
	 * instance the policy finally holds.
	 */
	NetworkObject networkObject;
	private final ManagerApplet configContext;
	private final Firewall firewallConfig;

	/**
	 * True while IPv6 is selected. In that mode the mask field holds a prefix length instead of a
	 * dotted netmask.
	 */
	private boolean prefixMode;
	private int ipVersionFlags;
	/**
	 * When true, the name row is never built and every name check in saveNetworkObject is skipped,
	 * leaving name null.
	 */
	private final boolean nameHidden;
	private final int featureFlags;

	public NetworkObjectPanel(
		int ipVersionFlags, int featureFlags, Firewall firewallConfig, ManagerApplet configContext) {
		super();
		this.ipVersionFlags = ipVersionFlags;
		this.configContext = configContext;
		this.firewallConfig = firewallConfig;
		this.featureFlags = featureFlags;
		nameHidden = firewallConfig.isFeatureEnabled(169);

		// A layout failure is printed and construction carries on, so the listeners and defaults
		// below are set either way.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Any name change re-evaluates the description field. A blank name disables the
		// description and empties it.
		nameField.getDocument().addDocumentListener(new DocumentUpdateListener() {
			@Override public void documentChanged(DocumentEvent e) {
				String name = nameField.getText().trim();
				boolean enabled = !name.isEmpty();
				setDescriptionEnabled(enabled);
			}
		});
		// This listener is added before the initial radio selection below, so selecting IPv6 there
		// already switches to prefix mode.
		ipv6Radio.addItemListener(new ItemListener() {
			@Override public void itemStateChanged(ItemEvent e) {
				setIpv6Mode(e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		if ((ipVersionFlags & 0x200) == 0) {// IPv4 not supported
			ipv6Radio.setSelected(true);
		} else {
			ipv4Radio.setSelected(true);
		}
		setDescriptionEnabled(nameHidden || !nameField.getText().isEmpty());
		// The IP version row shows only when the flags equal 0x600 exactly, meaning both 0x200 and
		// 0x400 are set and nothing else.
		ExtendedFormBuilder.setRowVisible(ipVersionLabel, ipVersionFlags == 0x600);
	}

	private void buildLayout() throws Exception {
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(ipv4Radio);
		radioGroup.add(ipv6Radio);
		ExtendedFormBuilder ipVersionLayout = new ExtendedFormBuilder("default, rgap, default");
		ipVersionLayout.appendLinePair(ipv4Radio, ipv6Radio);

		ExtendedFormBuilder layout = new ExtendedFormBuilder("pref, lgap, pref:grow", this);
		if (!nameHidden) {
			layout.appendLabelledLine("Name (optional):", nameField);
			nameField.setName("Name");
		}
		layout.appendLinePair(ipVersionLabel, ipVersionLayout.getPanel());
		layout.appendLabelledLine("IP Address:", ipAddressField);
		// 0x24 covers the 0x20 and 0x04 bits, and either one adds the netmask row. The same test
		// guards mask handling when loading and saving.
		if ((featureFlags & 0x24) != 0) {
			layout.appendLinePair(prefixLengthToggle, netmaskField);
			netmaskField.setText("255.255.255.0");
		}
		layout.appendLabelledLine("Description:", descriptionField);
	}

	void setIpVersion(int flags) {
		// When IPv6 is dropped, only prefix mode is forced off; the radio selection itself is left
		// unchanged.
		if (ipVersionFlags != flags) {
			if ((flags & 0x400) == 0) { // IPv6 not supported
				setIpv6Mode(false);
			}
			ipVersionFlags = flags;
			ExtendedFormBuilder.setRowVisible(ipVersionLabel, ipVersionFlags == 0x600);
		}
	}

	private void setIpv6Mode(boolean enabled) {
		if (prefixMode != enabled) {
			prefixLengthToggle.setShowingPrefix(enabled);
			netmaskField.setMultiLine(enabled);
			prefixMode = enabled;
		}
	}

	public void loadNetworkObject(NetworkObject no) {
		networkObject = no;
		// Selecting a radio fires the IPv6 listener, so prefix mode is set before the mask text is
		// loaded.
		if (no.getAddressFamily() == 1024) {
			ipv6Radio.setSelected(true);
		} else {
			ipv4Radio.setSelected(true);
		}
		IpAddress host = no.getHost();
		if (!nameHidden) {
			// The name is set before the description because the name listener clears the
			// description when the name is empty.
			nameField.setText(host.getName());
		}
		ipAddressField.setText(host.toString());
		if ((featureFlags & 0x24) != 0) {
			netmaskField.setText(no.getMask().toString());
		}
		descriptionField.setText(host.getDescription());
	}

	private void setDescriptionEnabled(boolean enabled) {
		descriptionField.setEnabled(enabled);
		if (!enabled) {
			descriptionField.setText("");
		}
	}

	@Override
	public boolean isActive() {
		// Saving from here never adopts an existing equal object, and it labels a new object with
		// the first named interface.
		return saveNetworkObject(false, true);
	}

	/**
	 * With tryExisting set, an equal object already in the policy is adopted and true is returned
	 * at once. Checks run in this order: name syntax, IP syntax, mask, description, name clash,
	 * address clash, duplicate object, then the edit validations.
	 */
	public boolean saveNetworkObject(boolean tryExisting, boolean addInterfaceName) {
		String name = null;

		if (!nameHidden) {
			name = nameField.getText().trim();
			if (name.length() > 0) {
				String error = IpAddress.validateName(name);
				if (error != null) {
					MessageDialogs.showErrorAndFocus(this, nameField, error);
					return false;
				}
			}
		}

		//Validate IP Address
		String error = AsdmDeviceUtils.validateIpAddress(ipAddressField.getText(), true);
		if (error != null) {
			MessageDialog.showLevel(error, 2);
			MessageDialogs.focusAndSelectText(ipAddressField);
			return false;
		}
		String ipText = ipAddressField.getText().trim();
		IpAddress ip = new IpAddress(ipText);
		if (!nameHidden) {
			ip.setName(name.length() > 0 ? name : null);
		}
		Netmask mask = null;

		if ((featureFlags & 0x24) != 0) {
			String maskText = netmaskField.getText();
			// An IPv6 address with no mask text is taken as a single host, /128.
			if (ip.isIpv6() && maskText.length() == 0) {
				maskText = "128";
			}
			if (!Netmask.isValidMask(maskText, prefixMode)) {
				MessageDialog.showLevel("The Netmask is an invalid netmask.", 2);
				MessageDialogs.focusAndSelectText(netmaskField.getActiveField());
				return false;
			}
			mask = new Netmask(maskText, prefixMode);
			// The address must equal its own network part. For example, 2001:db8::5 with prefix 64
			// masks to 2001:db8::, which differs, so the error suggests 2001:db8::/64 or
			// 2001:db8::5/128.
			if (prefixMode) {
				IpAddress netIp = ip.maskedTo(mask);
				if (!ip.sameAddress(netIp)) {
					MessageDialog.showLevel("The IP Address " + ipText + " does not match with prefix length "
						+ maskText + ".\n- To specify a network use " + netIp + '/'
						+ maskText + ".\n- To specify a host use " + ipText + "/128.",
						2);
					MessageDialogs.focusAndSelectText(ipAddressField);
					return false;
				}
			} else {
				IpAddress netIp = ip.networkAddress(mask);
				if (!ip.sameAddress(netIp)) {
					MessageDialog.showLevel("The IP Address " + ipText + " does not match with Netmask "
						+ maskText + ".\n- To specify a network use " + netIp + '/'
						+ maskText + ".\n- To specify a host use " + ipText + "/255.255.255.255.",
						2);
					MessageDialogs.focusAndSelectText(ipAddressField);
					return false;
				}
			}
		}

		if (!MessageDialogs.validateInputField(this, descriptionField, 200, 1)) {
			return false;
		}
		String description = descriptionField.getText().trim();

		if (!nameHidden && description.length() > 0 && name.length() == 0) {
			nameField.setText(name);
			ip.setName(name);
		}

		//VALIDATE AGAINST EXISTING NAMES & IP ADDRESSES
		NatPolicy policy = firewallConfig.getPrimaryBlocks();

		// A name already bound to another address is refused, unless that address is the one being
		// entered or the edited object's own host.
		if (!nameHidden && name.length() > 0) {
			IpAddress knownIp = networkObject != null ?
				networkObject.getHost() : null;
			IpAddress regIp = policy.getAddressByName(name);
			if (regIp != null && !regIp.sameAddress(ip) &&
				!regIp.sameAddress(knownIp)) {
				MessageDialogs.showErrorAndFocus(this, nameField, "The Name " + name +
                    " is already mapped to " + regIp + ".  Enter a different Name.");
				return false;
			}
		}

		// test the new address against previous ones
		if (!nameHidden && name.length() > 0) {
			// An address already registered under a different, non-null name is refused, unless
			// the registered address is the edited object's own host.
			IpAddress regIp = policy.getRegisteredAddress(ip);
			if (regIp != null && !regIp.sameAddress(networkObject != null ? networkObject.getHost() : null) &&
				regIp.getName() != null &&
				!name.equals(regIp.getName())) {
				MessageDialogs.showErrorAndFocus(this, ipAddressField, "The IP Address " + ip +
                    " is already mapped to " + regIp.getName() + ".  Enter a different IP Address.");
				return false;
			}
		}

		// generate the new object and check if it already exists
		NetworkObject newNet;
		if (mask == null) {
			newNet = new NetworkObject(ip);
		} else {
			newNet = new NetworkObject(ip, mask);
		}
		// Objects are compared by key. Finding the edited object itself does not count as a
		// duplicate. Adopting another object returns before the name and description are applied.
		NetworkObject netWork = (NetworkObject)policy.findObjectByKey(newNet.getObjectKey());
		if (netWork != null && netWork != networkObject) {
			if (tryExisting) {
				networkObject = netWork;
				return true;
			}
			MessageDialogs.showErrorAndFocus(this, ipAddressField, "The Network object you are creating already exists.");
			return false;
		}

		//update edited object, all references to it
		if (networkObject != null && !networkObject.equals(newNet)) {
			if (!validateObjectChange(networkObject, newNet)) {
				return false;
			}
			// The old host's name is cleared when its address changes. The name is set again on
			// the current host at the end.
			if (!nameHidden && !networkObject.getHost().sameAddress(ip)) {
				networkObject.getHost().setName(null);
			}

			netWork = policy.addNetworkObjectInstance(newNet);
			if (netWork != networkObject) {
				replaceObjectReferences(networkObject, netWork);
				networkObject.process();
				netWork.setDescription(networkObject.getDescription());

				networkObject = netWork;
			}
			networkObject.getHost().setOwner(policy);
		} else if (networkObject == null) {
			networkObject = policy.addNetworkObjectInstance(newNet);
			if (addInterfaceName) {
				// At least one named interface must exist, since its nameif is used.
				String ifname = firewallConfig.getNamedInterfaces()[0].getNameIf();
				networkObject.setDescription(ifname);
			}
		}

		if (!nameHidden) {
			// With the name row shown, an empty description is stored as an empty string; with it
			// hidden, as null. The policy's addresses are marked modified only when the host
			// reports a change.
			networkObject.getHost().setName(name.length() > 0 ? name : null);
			networkObject.getHost().setDescription(description.length() > 0 ? description : "");
			if (networkObject.getHost().isModified()) {
				policy.markAddressesModified();
			}
		} else {
			networkObject.getHost().setDescription(description.length() > 0 ? description : null);
		}

		return true;
	}

	private void replaceObjectReferences(NetworkObject oldNet, NetworkObject newNet) {
		// References are matched to oldNet by identity and rewritten one kind at a time: static
		// routes, traffic rules, network groups, then manual NAT rules.
		if (!nameHidden) {
			oldNet.getHost().setName(null);
		}
		AbstractNetworkObject target;
		Object[] objects = oldNet.collectInstances(StaticRoute.class).toArray();
		for (int i = 0; i < objects.length; ++i) {
			StaticRoute route = (StaticRoute)objects[i];
			NetworkObject dst;
			// dst keeps the route's network address as read here, before setNetwork may change the
			// network, and it is reused below for aligning the original address.
			if ((dst = route.getNetworkAddress()) == oldNet) {
				route.setNetwork(NatRuleTableModel.alignTranslatedAddress(dst, target = route.getNetwork()));
			}
			if ((target = route.getNetwork()) == oldNet) {
				route.setNetwork(newNet);
				NetworkObject orig = NatRuleTableModel.alignOriginalAddress(dst, target);
				// For a multi-source route, every entry of its owned extended access list gets the
				// aligned source. Otherwise its single owned traffic rule does.
				if (route.isMultiSource()) {
					ExtendedAccessRule[] aces = ((ExtendedAccessList)route.getOwnedObject()).getEntries();
					for (int j = 0; j < aces.length; ++j) {
						aces[j].setSource(orig);
					}
				} else {
					((TrafficRule)route.getOwnedObject()).setSource(orig);
				}
			}
		}
		objects = oldNet.collectInstances(TrafficRule.class).toArray();
		for (int i = 0; i < objects.length; ++i) {
			TrafficRule rule = (TrafficRule)objects[i];
			if (rule.getSource() == oldNet) {
				rule.setSource(newNet);
			}
			if (rule.getDestination() == oldNet) {
				rule.setDestination(newNet);
			}
		}
		//check if the network object is part of any NetworkObjectGroups
		for (NetworkObjectGroup2 group : firewallConfig.getPrimaryBlocks().getNetworkGroups()) {
			if (group.hasMember(oldNet)) {
				group.removeMember(oldNet);
				group.addMember(newNet);
			}
		}

		// Each of the four address slots is checked on its own, so one rule may reference oldNet
		// in several of them.
		for (ManualNatRule nat : oldNet.collectInstances(ManualNatRule.class)) {
			if (nat.getOriginalDestinationAddress() == oldNet) {
				nat.setOriginalDestination(newNet);
			}
			if (nat.getOriginalSourceAddress() == oldNet) {
				nat.setOriginalSource(newNet);
			}
			if (nat.getTranslatedDestinationAddress() == oldNet) {
				nat.setTranslatedDestination(newNet);
			}
			if (nat.getTranslatedSourceAddress() == oldNet) {
				nat.setTranslatedSource(newNet);
			}
		}
	}

	//checks Static NAT Rules and Access Rules for conflicts with the newNet value
	private boolean validateObjectChange(NetworkObject oldNet, NetworkObject newNet) {
		// Checks run in order, and the first failure returns false: NAT rule validation, which
		// shows a dialog only when it gives a message, then access rule validation, then the rule
		// replacement step, and finally the IP version check.
		ValidationResult result = NatTableModel.validateAll(oldNet, newNet, configContext);
		if (!result.isValid()) {
			if (result.getMessage() != null) {
				JOptionPane.showMessageDialog(this, "The editing operation will modify Static NAT Rule. "
					+ "The modification of Static NAT rule cannot be completed because:\n\n"
					+ result.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}

		if (!AccessRuleTreeModel2.validateEdit(oldNet, newNet, configContext)) {
			return false;
		}

		if (!RuleTableModel5.replaceObjectInAllRules(oldNet, newNet, configContext)) {
			return false;
		}

		// Changing the address family is refused while any extended access rule or network object
		// group still uses the old object.
		if (newNet.getAddressFamily() != oldNet.getAddressFamily()) {
			if (!oldNet.collectInstances(ExtendedAccessRule.class).isEmpty()) {
				MessageDialog.showLevelOwned(this, "Unable to change the IP version.  This object is used by an Access Rule.", 2);
				return false;
			}
			if (!oldNet.collectInstances(NetworkObjectGroup2.class).isEmpty()) {
				MessageDialog.showLevelOwned(this, "Unable to change the IP version.  This object is used by a Network Object Group.", 2);
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "add_network_obj";
	}
}
