/*
 * Drives the advanced interface settings page: populate wires the page to the port being edited,
 * fills the forward and backup combos and, unless the page is embedded, copies the port's settings
 * into the widgets through loadInterfaceData. Listeners enable or clear dependent SGT, tunnel and
 * backup controls as the user edits. validate reads the widgets into the shared editValues holder
 * and rejects bad input with a dialog. commitChanges then copies each value that differs onto the
 * FirewallInterface and reports whether anything changed. Calls must run in that order, populate
 * first; in embedded mode most of the work goes to advancedHandler.
 */
package com.cisco.pdm.interfaces;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.gui.swing.status.StatusMessages;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JPasswordField;

public class InterfaceConfigurator implements ConfigPage, ItemListener, ActionListener {
	/**
	 * Shown for no selection; validate maps a VSS combo entry identical to this constant to 0.
	 */
	public static final String NONE_LABEL = "-- None --";
	public static final String[] MODE_OPTIONS = { "-- None --", "1", "2" };
	/**
	 * Sentinel for an unset integer such as an SGT value or LACP priority; commitChanges writes it
	 * when static ingress is off, and loadInterfaceData shows 32768 in its place for priority.
	 */
	public static final int NO_VALUE = -1;
	public static final String ANY_ADDRESS = "0.0.0.0";

	private AdvancedInterfacePanel dialogHost;

	/**
	 * Collaborators handed in by populate: the names panel supplies the flow-control map, the
	 * table panel runs the jumbo-frame checks, and the editor supplies both the editValues model
	 * and the port being edited.
	 */
	InterfaceConfigPanel nameRegistry;
	InterfacesPanel permissionGate;
	InterfaceEditor interfaceInfo;

	/**
	 * Widget panel, its model and the handler for the cluster section, all built in populate;
	 * getPanel returns the model when embedded and the whole panel otherwise.
	 */
	AdvancedInterfacePanel interfacePanel;
	InterfaceConfigPanel2 layoutHelper;
	AdvancedHandler advancedHandler;
	InterfaceModel advancedPanel;

	/**
	 * Port being edited, taken from the editor in populate and read again from it in
	 * commitChanges.
	 */
	FirewallInterface iface = null;
	/**
	 * True when an existing port is edited; this selects the load branch in loadInterfaceData and
	 * the VLAN and license rules in validate.
	 */
	boolean editMode;
	int interfaceType;
	boolean embedded;

	/**
	 * Shared holder filled by loadInterfaceData and validate and read by commitChanges. In this
	 * class isHidden holds SGT enable, isUnderEdit egress tagging, isSubmitted static ingress,
	 * keepalive the SGT value, isPrimary trusted, standbyAddress the forward name and comment the
	 * backup name.
	 */
	InterfaceData editValues;
	ManagerApplet parentContext;

	/**
	 * The device is read once per instance; field initializers run before the constructor body, so
	 * every feature flag below reflects this device.
	 */
	Firewall platform = MainFrameController.currentDevice();

	private boolean primaryInterfaceEnabled = platform.isFeatureEnabled(0x46);
	private boolean backupInterfaceEnabled = platform.isFeatureEnabled(0x47);
	private boolean advancedFeatureEnabled = platform.isFeatureEnabled(0x43);
	private boolean etherChannelEnabled = platform.isFeatureEnabled(0xc9);
	private boolean advancedLayoutEnabled = platform.isFeatureEnabled(0xd8);
	private boolean legacyPlatform = platform.isKnownPlatform();
	/**
	 * Set by validate once the jumbo-frame reservation warning is shown on a single-context
	 * device; commitChanges then calls setActive(true) on the device firewall when the MTU
	 * changes.
	 */
	private boolean jumboReserved = false;
	/**
	 * Computed in populate, true only for types 16 and 17 when feature 0x1f7 is on; it selects the
	 * tunnel-field rules in validateInputs and validate and in the three toggle helpers.
	 */
	public boolean nveSupported = false;

	public InterfaceConfigurator(ManagerApplet configContext) {
		this.parentContext = configContext;
	}

	/**
	 * Must run before any other method, since it builds interfacePanel and sets editValues and
	 * iface. Combos are filled before loadInterfaceData so its setSelectedItem calls find the
	 * loaded names. Listeners are attached after loading, so those programmatic selections do not
	 * reach itemStateChanged or actionPerformed. With buildAdvanced set, loading and the widget
	 * listeners are skipped and only the advanced handler is filled.
	 */
	public void populate(InterfaceConfigPanel interfaceNamesPanel, InterfacesPanel interfaceTablePanel, InterfaceEditor portEditor, boolean editExisting, int type,
			boolean buildAdvanced) {
		editMode = editExisting;
		interfaceType = type;
		embedded = buildAdvanced;

		nameRegistry = interfaceNamesPanel;
		permissionGate = interfaceTablePanel;
		interfaceInfo = portEditor;

		editValues = interfaceInfo.getModel();
		iface = interfaceInfo.getPortConfig();

		interfacePanel = new AdvancedInterfacePanel(type, parentContext, embedded);
			layoutHelper = new InterfaceConfigPanel2(type, embedded);
			advancedPanel = interfacePanel.model;
			advancedHandler = new AdvancedHandler(advancedPanel);

		nveSupported = (interfaceInfo.interfaceType == 16 || interfaceInfo.interfaceType == 17)
				&& MainFrameController.currentDevice().isFeatureEnabled(0x1f7);

		// Without this feature the VLAN field is hidden, and loadInterfaceData, validate and
		// commitChanges all test isVisible before touching VLAN values, so hiding it turns VLAN
		// handling off.
		if (!advancedFeatureEnabled) {
			interfacePanel.vlanIdField.setVisible(false);
			interfacePanel.vlanIdLabel.setVisible(false);
		}

		// Forward and backup lists are filled only when their feature is on; otherwise the section
		// is greyed and the combos keep no entries.
		if (!primaryInterfaceEnabled) {
			FormBuilder.setEnabled(interfacePanel.blockTrafficPanel, false);
		} else {
			populatePrimaryCandidates();
		}

		if (!backupInterfaceEnabled) {
			FormBuilder.setEnabled(interfacePanel.backupPanel, false);
		} else {
			populateBackupCandidates();
		}

		if (!buildAdvanced) {
			loadInterfaceData();
		}

		if (backupInterfaceEnabled) {
			interfacePanel.backupInterfaceCombo.addItemListener(this);
		}

		if (!advancedLayoutEnabled) {
			FormBuilder.setEnabled(interfacePanel.asaClusterTitle, false);
			FormBuilder.setEnabled(interfacePanel.model, false);
		} else {
			advancedHandler.populateFrom(portEditor, editExisting, type);
		}

		// Read-only, channel-member, virtual or cluster-locked ports cannot change MAC or MTU. MTU
		// is also locked for virtual ports and for subinterfaces that equal either default from
		// the command set, since isSubInterface binds with the equals tests.
		if (iface != null) {
			if (iface.isReadOnly() || iface.isChannelMember() || iface.isVirtual() || ClusterManager.isLocked(iface)) {
				interfacePanel.macCloningPanel.setEnabled(false);
				interfacePanel.activeMacField.setEnabled(false);
				interfacePanel.standbyMacField.setEnabled(false);
				interfacePanel.mtuField.setEnabled(false);
			}

			if (iface.isVirtual() || iface.isSubInterface() && (iface.equals(MainFrameController.currentDevice().getCommandSet().getFirstDefault())
					|| iface.equals(MainFrameController.currentDevice().getCommandSet().getSecondDefault()))) {
				interfacePanel.mtuField.setEnabled(false);
			}

			// The cluster section is greyed through its parent container for read-only, member,
			// virtual or secondary-managed ports.
			if (iface.isReadOnly() || iface.isChannelMember() || iface.isVirtual() || iface.isSecondaryManaged()) {
				FormBuilder.setEnabled(interfacePanel.model.getParent(), false);
			}

			interfacePanel.invalidate();
		}

		if (!buildAdvanced) {
			interfacePanel.sgtEnableCheck.addActionListener(this);
			interfacePanel.sourceInterfaceCombo.addActionListener(this);
			interfacePanel.tunnelModeIpsecCheckBox.addActionListener(this);
			interfacePanel.ipv6SourceCheckBox.addActionListener(this);
			interfacePanel.sgtIngressStaticCheckBox.addActionListener(this);
			interfacePanel.ipv6Radio.addActionListener(this);
		}

		// With feature 0x16f on, the SGT enable check box is set to the opposite of the port's
		// secondary-managed state.
		if (iface != null && MainFrameController.currentDevice().isFeatureEnabled(0x16f))
			setAdvancedToggle(!iface.isSecondaryManaged());
	}

	/**
	 * Enables or disables both overlay radios, but only on NVE-capable ports or devices with
	 * feature 0x1a3; on others it does nothing and leaves the state set by loadInterfaceData.
	 */
	private void setIpsecOverlayEnabled(boolean enabled) {
		if (nveSupported) {
			FormBuilder.setEnabled(interfacePanel.ipv4Radio, enabled);
			FormBuilder.setEnabled(interfacePanel.ipv6Radio, enabled);
		} else if (MainFrameController.currentDevice().isFeatureEnabled(0x1a3)) {
			FormBuilder.setEnabled(interfacePanel.ipv4Radio, enabled);
			FormBuilder.setEnabled(interfacePanel.ipv6Radio, enabled);
		}
	}

	/**
	 * Same guard as the overlay helper; sets both editability and enabled state of the IPv6 source
	 * address field.
	 */
	private void setCryptoEditable(boolean enabled) {
		if (nveSupported) {
			interfacePanel.ipv6SourceAddressField.setEditable(enabled);
			interfacePanel.ipv6SourceAddressField.setEnabled(enabled);
		} else if (MainFrameController.currentDevice().isFeatureEnabled(0x1a3)) {
			interfacePanel.ipv6SourceAddressField.setEditable(enabled);
			interfacePanel.ipv6SourceAddressField.setEnabled(enabled);
		}
	}

	private void setCryptoEnabled(boolean enabled) {
		if (nveSupported) {
			FormBuilder.setEnabled(interfacePanel.ipv6SourceAddressField, enabled);
		} else if (MainFrameController.currentDevice().isFeatureEnabled(0x1a3)) {
			FormBuilder.setEnabled(interfacePanel.ipv6SourceAddressField, enabled);
		}
	}

	/**
	 * Dispatches on the event source, so one listener serves every widget registered in populate.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == interfacePanel.sgtEnableCheck) {
			boolean sgtEnable = false;
			sgtEnable = interfacePanel.sgtEnableCheck.isSelected();

			// Turning SGT on pre-selects egress tagging and re-enables the dependents through
			// setSecondaryEnabled. Turning it off clears and disables egress, ingress and trusted,
			// so no sub-option stays selected under a disabled parent.
			if (sgtEnable) {
				interfacePanel.sgtEgressTagCheck.setSelected(sgtEnable);
				setSecondaryEnabled(sgtEnable);
			} else {
				interfacePanel.sgtEnableCheck.setSelected(sgtEnable);
				interfacePanel.sgtIngressTagCheck.setSelected(sgtEnable);
				interfacePanel.trustedInterfaceCheck.setSelected(sgtEnable);
				interfacePanel.sgtEgressTagCheck.setSelected(sgtEnable);
				FormBuilder.setSelectedState(interfacePanel.sgtLabel, sgtEnable);
				interfacePanel.sgtEgressTagCheck.setEnabled(sgtEnable);
				interfacePanel.sgtIngressTagCheck.setEnabled(sgtEnable);
				interfacePanel.trustedInterfaceCheck.setEnabled(sgtEnable);
			}
		} else if (e.getSource() == interfacePanel.sgtIngressTagCheck) {
			boolean ipv6Pollable = false;
			ipv6Pollable = interfacePanel.sgtIngressTagCheck.isSelected();

			// The trusted option is usable only while ingress tagging is selected; clearing
			// ingress also clears trusted.
			if (ipv6Pollable) {
				FormBuilder.setSelectedState(interfacePanel.sgtLabel, interfacePanel.sgtIngressTagCheck.isSelected());
				interfacePanel.trustedInterfaceCheck.setEnabled(interfacePanel.sgtIngressTagCheck.isSelected());
			} else {
				FormBuilder.setSelectedState(interfacePanel.sgtLabel, ipv6Pollable);
				interfacePanel.trustedInterfaceCheck.setEnabled(ipv6Pollable);
				interfacePanel.trustedInterfaceCheck.setSelected(ipv6Pollable);
			}
		}

		if (e.getSource() == interfacePanel.sourceInterfaceCombo) {
			boolean isSrcInthasIpv6;

			// The literal NONE entry means no source interface, which disables the IPv6 source
			// address field.
			isSrcInthasIpv6 = !(interfacePanel.sourceInterfaceCombo.getSelectedItem().equals("NONE"));
			setCryptoEnabled(isSrcInthasIpv6);
		}

		if (e.getSource() == interfacePanel.tunnelModeIpsecCheckBox) {
			boolean setOverlay;

			setOverlay = (interfacePanel.tunnelModeIpsecCheckBox.isSelected());
			setIpsecOverlayEnabled(setOverlay);
		}

		if (e.getSource() == interfacePanel.ipv6SourceCheckBox) {
			setCryptoEditable(interfacePanel.ipv6SourceCheckBox.isSelected());
		}

		if (e.getSource() == interfacePanel.ipv6Radio) {
			// Shows a status reminder with severity 1 each time the IPv6 overlay radio is chosen.
			StatusMessages.show("Tunnel mode should be same as ip address type configured on VTI for tunnel to come up", 1);
		}
	}

	/**
	 * A leading empty entry stands for no backup; itemStateChanged treats an empty selection as
	 * none. The port being edited is skipped by identity so it cannot be its own backup.
	 */
	private void populateBackupCandidates() {
		FirewallInterface[] ports = MainFrameController.currentDevice().copyPorts();

		interfacePanel.backupInterfaceCombo.addItem("");

		for (int index = 0; ports != null && index < ports.length; index++) {
			if (null == ports[index] || ports[index] == interfaceInfo.getPortConfig()) {
				continue;
			}

			interfacePanel.backupInterfaceCombo.addItem(ports[index].getDisplayName());
		}
	}

	/**
	 * Same shape as the backup list, but on second-model-group devices ports that are not
	 * selectable are also left out. commitChanges converts the chosen entry with nameFromDisplay,
	 * so entries must stay display names.
	 */
	private void populatePrimaryCandidates() {
		FirewallInterface[] ports = MainFrameController.currentDevice().copyPorts();

		interfacePanel.blockTrafficCombo.addItem("");

		if (MainFrameController.currentDevice().isSecondModelGroup()) {
			for (int index = 0; ports != null && index < ports.length; index++) {
				if (null == ports[index] || ports[index] == interfaceInfo.getPortConfig() || !ports[index].isSelectable()) {
					continue;
				}

				interfacePanel.blockTrafficCombo.addItem(ports[index].getDisplayName());
			}
		} else {
			for (int index = 0; ports != null && index < ports.length; index++) {
				if (null == ports[index] || ports[index] == interfaceInfo.getPortConfig()) {
					continue;
				}

				interfacePanel.blockTrafficCombo.addItem(ports[index].getDisplayName());
			}
		}
	}

	public Dimension preferredSize() {
		return interfacePanel.getPreferredSize();
	}

	/**
	 * Copies the port's stored settings into editValues and the widgets when editing, or seeds
	 * defaults when adding, then decides which EtherChannel, forward, backup, SGT and tunnel
	 * sections are usable. populate calls it only when the page is not embedded.
	 */
	public void loadInterfaceData() {
		if (editMode) {
			editValues.mtu = iface.getMtu();

			// A stored MTU of zero or less shows as a blank field rather than 0.
			if (editValues.mtu > 0) {
				interfacePanel.mtuField.setText(String.valueOf(editValues.mtu));
			} else {
				interfacePanel.mtuField.setText("");
			}

			if (interfacePanel.vlanIdField.isVisible()) {
				editValues.vlanId = iface.getVlanId();

				if (editValues.vlanId > 0) {
					interfacePanel.vlanIdField.setText(String.valueOf(editValues.vlanId));
				} else {
					interfacePanel.vlanIdField.setText("");
				}

				// VLAN id is fixed for an existing port, so validate only checks it when adding.
				interfacePanel.vlanIdField.setReadOnly(true);
				interfacePanel.vlanIdField.setEnabled(false);
			}

			editValues.primaryMac = iface.getPrimaryMac();
			editValues.secondaryMac = iface.getSecondaryMac();
			interfacePanel.activeMacField.setText(editValues.primaryMac);
			interfacePanel.standbyMacField.setText(editValues.secondaryMac);

			// Writes to the port during load: its ACL optimization flag becomes whether the names
			// panel's flow-control map holds its display name.
			boolean aclState = nameRegistry.getFlowControlMap().containsKey(iface.getDisplayName());
			iface.setAclOptimization(aclState);

			editValues.isHidden = iface.isSgtEnabled();
			editValues.isUnderEdit = iface.isSgtEgress();
			editValues.isSubmitted = iface.isSgtIngressStatic();
			editValues.keepalive = iface.getSgtValue();
			editValues.isPrimary = iface.isTrustedInterface();

			interfacePanel.sgtEnableCheck.setSelected(editValues.isHidden);
			interfacePanel.sgtEgressTagCheck.setSelected(editValues.isUnderEdit);
			interfacePanel.sgtIngressTagCheck.setSelected(editValues.isSubmitted);
			// An unset SGT value leaves the field as it was instead of showing -1.
			if (editValues.keepalive != NO_VALUE) {
				interfacePanel.sgtValueField.setIntValue(editValues.keepalive);
			}
			interfacePanel.trustedInterfaceCheck.setSelected(editValues.isPrimary);

			// Tunnel settings are loaded only for type 17; the null checks keep unset strings from
			// clearing the widgets.
			if (interfaceType == 17) {
				editValues.lastError = iface.getTunnelDestination();
				editValues.isPollable = iface.isTunnelIpv4();
				editValues.isRemovable = iface.isTunnelIpv6();
				editValues.lastWarning = iface.getTunnelSource();
				editValues.routeType = iface.getIpsecProfile();
				editValues.isSyncing = iface.isTunnelSourceIpv6();

				if (editValues.lastError != null) {
					interfacePanel.destinationIpField.setText(editValues.lastError);
				}

				if (editValues.lastWarning != null) {
					interfacePanel.sourceInterfaceCombo.setSelectedItem(editValues.lastWarning);
					if (nveSupported && interfacePanel.sourceInterfaceCombo.getSelectedItem().toString() != "NONE") {
						FormBuilder.setEnabled(interfacePanel.ipv6SourceCheckBox, true);
						interfacePanel.ipv6SourceCheckBox.setVisible(true);
					}
				}

				if (editValues.routeType != null) {
					interfacePanel.ipsecProfileCombo.setSelectedItem(editValues.routeType);
				}

				// Either overlay flag ticks the IPsec check box, and on NVE-capable ports both
				// radios are enabled so the user can switch.
				if (editValues.isPollable) {
					interfacePanel.tunnelModeIpsecCheckBox.setSelected(true);
					interfacePanel.ipv4Radio.setSelected(editValues.isPollable);

					if (nveSupported) {
						FormBuilder.setEnabled(interfacePanel.ipv4Radio, true);
						FormBuilder.setEnabled(interfacePanel.ipv6Radio, true);
					}
				}

				if (editValues.isRemovable) {
					interfacePanel.tunnelModeIpsecCheckBox.setSelected(true);
					interfacePanel.ipv6Radio.setSelected(editValues.isRemovable);

					if (nveSupported) {
						FormBuilder.setEnabled(interfacePanel.ipv4Radio, true);
						FormBuilder.setEnabled(interfacePanel.ipv6Radio, true);
					}
				}

				if (editValues.isSyncing) {
					interfacePanel.ipv6SourceCheckBox.setSelected(true);
					setCryptoEditable(true);

					if (iface.getTunnelSourceIpv6Text() != null && !iface.getTunnelSourceIpv6Text().isEmpty())

						interfacePanel.ipv6SourceAddressField.setText(iface.getTunnelSourceIpv6Text());
				}
			}
		} else {
			// New interfaces start at MTU 1500, the same default validate applies to the field.
			editValues.mtu = 1500;
			interfacePanel.mtuField.setText("" + editValues.mtu);

			if (interfacePanel.vlanIdField.isVisible()) {
				// Proposes 10 above the highest VLAN parsed from existing port names: ids 5, 20
				// and 30 give 40. A result above 4090 falls back to findFreeVlanId, so a highest
				// id of 4085 gives 4095 and then the lowest unused id. With no port names the
				// field stays empty.
				Vector portNames = MainFrameController.currentDevice().getPortNames();

				if (portNames != null && portNames.size() > 0) {
					Vector vlanIds = new Vector(portNames.size());

					for (int index = 0; index < portNames.size(); index++) {
						vlanIds.add(new Integer(AsdmDeviceUtils.parseVlanId((String) portNames.get(index))));
					}

					Collections.sort(vlanIds);

					editValues.vlanId = ((Integer) vlanIds.lastElement()).intValue() + 10;

					if (editValues.vlanId > 4090) {
						editValues.vlanId = findFreeVlanId(vlanIds);
					}

					interfacePanel.vlanIdField.setText(String.valueOf(editValues.vlanId));
				}
			}
		}

		// Three outcomes. The first test reads (legacy and not jumbo) or no EtherChannel feature,
		// and disables everything. Otherwise, for types other than 5 and 6, or on legacy or
		// managed devices, only a channel member of type 3 or 15 gets member settings. The
		// remaining case, type 5 or 6, gets bundle settings.
		if (legacyPlatform && !Log.isJumboFrameEnabled() || !etherChannelEnabled) {
			interfacePanel.setMinMaxEnabled(false);
			interfacePanel.setEtherChannelEnabled(false);
			FormBuilder.setEnabled(interfacePanel.etherChannelPanel, false);
			FormBuilder.setEnabled(interfacePanel.memberPanel, false);
		} else if (interfaceType != 5 && interfaceType != 6 || legacyPlatform || MainFrameController.getInstance2().isDeviceManaged()) {
			// For types 3 and 15 this calls iface.isChannelMember, so those types need an existing
			// port.
			if (interfaceType != 3 && interfaceType != 15 || !iface.isChannelMember()) {
				interfacePanel.setMinMaxEnabled(false);
				interfacePanel.setEtherChannelEnabled(false);
				FormBuilder.setEnabled(interfacePanel.etherChannelPanel, false);
				FormBuilder.setEnabled(interfacePanel.memberPanel, false);
			} else {
				interfacePanel.setMinMaxEnabled(false);
				interfacePanel.setEtherChannelEnabled(true);
				FormBuilder.setEnabled(interfacePanel.etherChannelPanel, true);
				FormBuilder.setEnabled(interfacePanel.loadBalancePanel, false);

				// The field shows 32768 for an unset priority, while editValues.lastIndex keeps
				// the raw stored value.
				interfacePanel.lacpPriorityField.setText(iface.getLacpPriority() == NO_VALUE ? "32768" : String.valueOf(iface.getLacpPriority()));

				editValues.lastIndex = iface.getLacpPriority();
				editValues.retries = iface.getChannelMode();
				editValues.timeout = iface.getVssId();
				// Stored mode and VSS id are used directly as combo indices, so they must lie
				// within each combo's entries.
				interfacePanel.channelModeCombo.setSelectedIndex(editValues.retries);
				interfacePanel.vssIdCombo.setSelectedIndex(editValues.timeout);

				// When the port's channel is full the first VSS entry is removed after the stored
				// index was selected.
				if (MainFrameController.currentDevice().getPortChannel(iface.getChannelGroup()).isFullChannel()) {
					interfacePanel.vssIdCombo.removeItemAt(0);
				}

				// A port the command set reports as in use keeps its member settings read-only.
				if (MainFrameController.currentDevice().getCommandSet().isInUse(iface)) {
					interfacePanel.lacpPriorityField.setEnabled(false);
					interfacePanel.channelModeCombo.setEnabled(false);
					interfacePanel.vssIdCombo.setEnabled(false);
				}
			}
		} else {
			interfacePanel.setEtherChannelEnabled(false);
			interfacePanel.setMinMaxEnabled(true);
			FormBuilder.setEnabled(interfacePanel.etherChannelPanel, false);
			FormBuilder.setEnabled(interfacePanel.memberPanel, true);

			// Defaults for a new port-channel are min 1, max 16 or 8 by hasTwelveMemberChannels,
			// and load-balance index 4; type 6 replaces them with the port's stored values. Min
			// and max combos start at 1, so index is value minus one: max 8 selects index 7.
			int minimumNumber = 1;
			int maximumNumber = interfacePanel.hasTwelveMemberChannels ? 16 : 8;
			int loadBalance = 4;

			if (interfaceType == 6) {
				minimumNumber = iface.getMinBundle();
				maximumNumber = iface.getMaxBundle();
				loadBalance = iface.getLoadBalance();
			}

			interfacePanel.minActiveCombo.setSelectedIndex(minimumNumber - 1);
			interfacePanel.maxActiveCombo.setSelectedIndex(maximumNumber - 1);
			interfacePanel.loadBalanceCombo.setSelectedIndex(loadBalance);

			editValues.instances = minimumNumber;
			editValues.maxQueues = maximumNumber;
			editValues.maxRetries = loadBalance;
		}

		// Selects the configured forward port by display name, which populatePrimaryCandidates
		// listed, and keeps it in standbyAddress; an unknown port leaves the blank entry.
		if (primaryInterfaceEnabled && null != iface && null != iface.getForwardInterface()) {
			FirewallInterface forwardPort = MainFrameController.currentDevice().findPort(iface.getForwardInterface());

			if (null != forwardPort) {
				String forwardName = MainFrameController.currentDevice().isSecondModelGroup() ? forwardPort.getDisplayName() : forwardPort.getDisplayName();
				editValues.standbyAddress = forwardName;
				interfacePanel.blockTrafficCombo.setSelectedItem(forwardName);
			}
		}

		// Same for the backup port, kept in editValues.comment for commitChanges.
		if (backupInterfaceEnabled && null != iface) {
			FirewallInterface backupPort = MainFrameController.currentDevice().findPort(iface.getBackupInterface());

			if (null != backupPort) {
				String backupName = backupPort.getDisplayName();
				editValues.comment = backupName;
				interfacePanel.backupInterfaceCombo.setSelectedItem(backupName);
			}
		}

		// Types 12 and 13 have no MTU label or SGT section; activate2 leaves them disabled too.
		if (interfaceType == 12 || interfaceType == 13) {
			FormBuilder.setEnabled(interfacePanel.mtuLabel, false);
			FormBuilder.setEnabled(interfacePanel.sgtPanel, false);
		}

		// Types 16 and 17 lose MTU and the main section but gain the tunnel panel, with the
		// overlay radios following the IPsec check box when overlays are supported.
		if (interfaceType == 16 || interfaceType == 17) {
			FormBuilder.setEnabled(interfacePanel.mtuField, false);
			FormBuilder.setEnabled(interfacePanel.mainPanel, false);
			FormBuilder.setEnabled(interfacePanel.sgtPanel, false);

			if (nveSupported) {
				FormBuilder.setEnabled(interfacePanel.ipv4Radio, interfacePanel.tunnelModeIpsecCheckBox.isSelected());
				FormBuilder.setEnabled(interfacePanel.ipv6Radio, interfacePanel.tunnelModeIpsecCheckBox.isSelected());
			} else if (MainFrameController.currentDevice().isFeatureEnabled(0x1a3)) {
				FormBuilder.setEnabled(interfacePanel.ipv4Radio, interfacePanel.tunnelModeIpsecCheckBox.isSelected());
			} else {
				FormBuilder.setEnabled(interfacePanel.ipv4Radio, false);
				FormBuilder.setEnabled(interfacePanel.ipv6SourceAddressField, false);
			}

			FormBuilder.setEnabled(interfacePanel.tunnelPanel, true);
		} else {
			FormBuilder.setEnabled(interfacePanel.tunnelPanel, false);
		}
	}

	/**
	 * Enables egress and ingress controls together. The label and trusted option follow only when
	 * enabling and ingress is already selected: enabled with ingress unticked leaves trusted
	 * disabled. With feature 0x16f on it also resets the enable toggle from the port's
	 * secondary-managed state.
	 */
	private void setSecondaryEnabled(boolean enabled) {
		if (MainFrameController.currentDevice().isFeatureEnabled(0x16f)) {
			if (iface != null) {
				setAdvancedToggle(!iface.isSecondaryManaged());
			}
		}

		interfacePanel.sgtEgressCheckBox.setEnabled(enabled);
		interfacePanel.sgtIngressTagCheck.setEnabled(enabled);

		boolean enableIngress = false;
		enableIngress = (enabled && interfacePanel.sgtIngressTagCheck.isSelected()) ? true : false;

		FormBuilder.setSelectedState(interfacePanel.sgtLabel, enableIngress);
		interfacePanel.trustedInterfaceCheck.setEnabled(enableIngress);
	}

	/**
	 * Linear scan for the lowest id in 1 to 4090 that is missing from existingIds; Integer.equals
	 * makes contains compare by value. For ids 1, 2 and 4 it returns 3; when every id is taken the
	 * loop ends and returns 4090.
	 */
	private static int findFreeVlanId(Vector existingIds) {
		int id = 1;

		for (int candidate = 1; candidate <= 4090; candidate++) {
			id = candidate;

			if (!existingIds.contains(new Integer(id))) {
				break;
			}
		}

		return id;
	}

	/**
	 * Writes each editValues entry that differs from the port back onto it and returns true if
	 * anything changed. Must follow a successful validate, which fills editValues from the
	 * widgets. It reads the port from the editor again rather than using the one taken in
	 * populate; with no port nothing is written.
	 */
	public boolean commitChanges() {
		iface = interfaceInfo.getPortConfig();

		boolean modified = false;

		if (iface != null) {
			if (editValues.mtu != iface.getMtu()) {
				iface.setMtu(editValues.mtu);

				// A changed MTU after the jumbo reservation warning also activates the device
				// firewall.
				if (jumboReserved) {
					MainFrameController.currentDevice().getFirewall().setActive(true);
				}

				modified = true;
			}

			// VLAN is written only when the field is shown, matching the visibility checks in load
			// and validate.
			if (interfacePanel.vlanIdField.isVisible() && editValues.vlanId != iface.getVlanId()) {
				iface.setVlanIdValue(editValues.vlanId);
				modified = true;
			}

			// MAC strings are compared with equals on the editValues side, so validateInputs or
			// loadInterfaceData must have set both before this runs.
			if (!editValues.primaryMac.equals(iface.getPrimaryMac())) {
				iface.setPrimaryMac(editValues.primaryMac);
				modified = true;
			}

			if (!editValues.secondaryMac.equals(iface.getSecondaryMac())) {
				iface.setSecondaryMac(editValues.secondaryMac);
				modified = true;
			}

			if (primaryInterfaceEnabled) {
				String forwardName = editValues.standbyAddress;

				// The name is always converted with nameFromDisplay. This matches
				// populatePrimaryCandidates, which lists display names in both model groups.
				// Both places must change together.
				forwardName = FirewallInterface.nameFromDisplay(forwardName);

				// A stored null forward name counts as unchanged only when the converted name is
				// empty; any other difference is written.
				if (iface.getForwardInterface() == null ? !"".equals(forwardName) : !iface.getForwardInterface().equals(forwardName)) {
					iface.setForwardInterface(forwardName);
					modified = true;
				}
			}

			if (backupInterfaceEnabled) {
				String backupName = FirewallInterface.nameFromDisplay(editValues.comment);

				if (!iface.getBackupInterface().equals(backupName)) {
					iface.setBackupInterface(backupName);
					modified = true;
				}
			}

			if (editValues.isHidden != iface.isSgtEnabled()) {
				iface.setSgtEnabled(editValues.isHidden);
				modified = true;
			}

			if (editValues.isUnderEdit != iface.isSgtEgress()) {
				iface.setSgtEgress(editValues.isUnderEdit);
				modified = true;
			}

			// Static ingress is always written, with the SGT value following it: the edited value
			// when on, NO_VALUE when off. Only a change in the flag itself counts as a
			// modification.
			if (editValues.isSubmitted != iface.isSgtIngressStatic()) {
				modified = true;
			}

			iface.setSgtIngressStatic(editValues.isSubmitted);

			if (editValues.isSubmitted) {
				iface.setSgtValue(editValues.keepalive);
			} else {
				iface.setSgtValue(NO_VALUE);
			}

			if (editValues.isPrimary != iface.isTrustedInterface()) {
				iface.setTrustedInterface(editValues.isPrimary);
				modified = true;
			}

			// Tunnel strings are compared only when set, so a null editValues entry leaves the
			// port's tunnel settings untouched.
			if (editValues.lastError != null && !editValues.lastError.equals(iface.getTunnelDestination())) {
				iface.setTunnelDestination(editValues.lastError);
				modified = true;
			}

			if (editValues.lastWarning != null && !editValues.lastWarning.equals(iface.getTunnelSource())) {
				iface.setTunnelSource(editValues.lastWarning);
				modified = true;
			}

			if (editValues.routeType != null && !editValues.routeType.equals(iface.getIpsecProfile())) {
				iface.setIpsecProfile(editValues.routeType);
				modified = true;
			}

			if (editValues.isPollable != iface.isTunnelIpv4()) {
				iface.setTunnelIpv4(editValues.isPollable);
				modified = true;
			}

			if (editValues.taskName != null && !editValues.taskName.equals(iface.getTunnelSourceIpv6Text())) {
				iface.setTunnelSourceIpv6Text(editValues.taskName);
				modified = true;
			}

			if (editValues.isRemovable != iface.isTunnelIpv6()) {
				iface.setTunnelIpv6(editValues.isRemovable);
				modified = true;
			}

			if (editValues.isSyncing != iface.isTunnelSourceIpv6()) {
				iface.setTunnelSourceIpv6(editValues.isSyncing);
				modified = true;
			}

			// Mirrors the enabling test in loadInterfaceData. Port-channels on non-legacy devices
			// take bundle settings; members take channel mode, plus VSS id and LACP priority only
			// when jumbo frames are off.
			if ((!legacyPlatform || Log.isJumboFrameEnabled()) && etherChannelEnabled) {
				if (iface.isPortChannel() && !legacyPlatform) {
					iface.setMinBundle(editValues.instances);
					iface.setMaxBundle(editValues.maxQueues);
					iface.setLoadBalance(editValues.maxRetries);

				} else if (iface.isChannelMember()) {
					if (Log.isJumboFrameEnabled()) {
						iface.setChannelMode(editValues.retries);
					} else {
						iface.setChannelMode(editValues.retries);
						iface.setVssId(editValues.timeout);
						iface.setLacpPriority(editValues.lastIndex);
					}
				}
			}

			// Pending changes in the advanced handler or the device's ACL, NAT or hook pools count
			// as a modification even when no port field changed.
			if (advancedLayoutEnabled && (advancedHandler.isModified() || MainFrameController.currentDevice().getAclPool().isModified()
					|| MainFrameController.currentDevice().getNatPool().isModified() || MainFrameController.currentDevice().getHookRegistry().isModified())) {
				modified = true;
			}
		}

		if (editMode && iface.isModified()) {
			modified = true;
		}

		return modified;
	}

	/**
	 * Drops unsaved edits held by the advanced handler; does nothing when the cluster section is
	 * off.
	 */
	public void discardAdvanced() {
		if (advancedLayoutEnabled && advancedHandler != null) {
			advancedHandler.discardChanges();
		}
	}

	/**
	 * In embedded mode only the advanced handler is checked. Otherwise checks run in a fixed order
	 * and stop at the first failure with a message: MAC and tunnel addresses, MTU, jumbo frames,
	 * VLAN, EtherChannel, forward and backup, SGT, then tunnel. Passing steps copy widget values
	 * into editValues for commitChanges.
	 */
	@Override
	public boolean validate() {
        if (embedded) {
            return advancedHandler.validate();
        } else {
			Firewall firewall = MainFrameController.currentDevice();
			String message = "";

			if (!validateInputs()) {
                return false;
            }

			// MTU is read before its range check so the VTEP and unnamed-interface tests below see
			// the typed value.
			editValues.mtu = interfacePanel.mtuField.getIntValue();

			// The NVE VTEP interface needs an MTU of at least 1554
			String vtepIntName = MainFrameController.currentDevice().getNve().getVtepInterfaceName();
			// A VTEP interface whose name equals ifName fails with MTU 1500, since 1554 is
			// greater; 1554 and above pass.
			if (!InputValidator.isNullOrEmpty(vtepIntName)
					&& !InputValidator.isNullOrEmpty(editValues.ifName)
					&& vtepIntName.equals(editValues.ifName)
					&& (1554 > editValues.mtu)) {

				String error = "This interface is configured as the VTEP tunnel interface of NVE. Its MTU must be at least 1554 for NVE to work.";
				MessageDialogs.showMessage(this, error, 2);
				return false;
			}
			if (!InputValidator.validateIntFieldWithDefault(null, interfacePanel.mtuField,
					FirewallInterface.getMinMtu(), FirewallInterface.getMaxMtu(),
					1500)) {
                return false;
            }

			// An unnamed interface may not change MTU: with a port, any value other than its
			// stored MTU fails; when adding, any value other than 1500 fails. The field is reset
			// to the prior value and focused.
			if ((iface != null && editValues.ifName.isEmpty() && iface.getMtu() != editValues.mtu)
					|| (!editMode && editValues.ifName.isEmpty() && editValues.mtu != 1500)) {
				String error = "MTU cannot be changed on an unnamed interface.";

				MessageDialogs.showMessage(this, error, 2);

				if (iface != null) {
					interfacePanel.mtuField.setText(iface.getMtu() > 0 ? iface.getMtu() + " " : " ");
				} else {
					interfacePanel.mtuField.setText("1500 ");
				}

				interfacePanel.mtuField.requestFocus();
				return false;
			}

			String mtuWarning = FirewallInterface.checkMtu(iface, editValues.mtu);

			if (mtuWarning != null) {
				InputValidator.showErrorAndFocus(this, interfacePanel.mtuField, mtuWarning);
                return false;
            }

			// Above 1500 with jumbo frames off and no other jumbo interface, multi-context devices
			// get an informational message and single-context devices get the reservation warning
			// and set jumboReserved. Neither path fails validation.
			if (firewall.isFeatureEnabled(0x72)) {
				InterfaceEditor dialog = new InterfaceEditor(getConfigContext());

				if (editValues.mtu > 1500) {
					if (!firewall.isJumboEnabled() && !permissionGate.hasOtherJumboInterface(dialog)) {
                        if (firewall.isMultiContext()) {
                            message = "MTU values greater than 1500 require jumbo frame reservation to be enabled on the system level.  Contact the system administrator to learn more about jumbo frame functionality.";
                            MessageDialogs.showMessage(this, message, 0);
                        } else {
                            permissionGate.showJumboFrameWarning(ValidationMessages.JumboFrameMessage.INTF_EDIT.getCode(), firewall.isJumboEnabled());
                            jumboReserved = true;
                        }
                    }
				}
			}

			// VLAN is checked only when adding, since loadInterfaceData locks it when editing.
			// Each security-level string is parsed as an integer and compared with the id; a match
			// rejects it.
			if (!editMode && interfacePanel.vlanIdField.isVisible()) {
				int vlanId = interfacePanel.vlanIdField.getIntValue();

				if (!isValidVlanId(vlanId)) {
                    return false;
                }

				Vector levels = firewall.getSecurityLevelStrings();

				for (int index = 0; levels != null && index < levels.size(); index++) {
					if (Integer.parseInt((String) levels.get(index)) == vlanId) {
						String errorText = "VLAN ID " + vlanId + " is already in use. Please use a different ID.";

						MessageDialogs.showMessage(interfacePanel, errorText, 2);
						interfacePanel.vlanIdField.requestFocus();
						return false;
					}
				}

				editValues.vlanId = vlanId;
			}

			if (etherChannelEnabled) {
				if (interfacePanel.etherChannelPanel.isVisible()) {
					// The chosen channel mode index must agree with the other members of the same
					// group, as isModeCompatible decides.
					int index = interfacePanel.channelModeCombo.getSelectedIndex();

					if (!isModeCompatible(iface, index)) {
						message = "Mode " + interfacePanel.lacpModes[index] + " is incompatible with other members. Please use a different mode.";

						MessageDialogs.showMessage(interfacePanel, message, 2);
						interfacePanel.channelModeCombo.requestFocus();
                        return false;
                    }

					editValues.retries = index;
					// An entry identical to NONE_LABEL yields VSS id 0; any other entry is parsed
					// as an integer.
					editValues.timeout = interfacePanel.vssIdCombo.getSelectedItem() == NONE_LABEL ? 0 : Integer.parseInt(interfacePanel.vssIdCombo.getSelectedItem().toString());

					// The priority is read before validateTextIntRequired enforces 1 to 65535 on
					// the field, and it is stored only after that passes.
					int priority = interfacePanel.lacpPriorityField.getIntValue();
					if (!InputValidator.validateTextIntRequired(this, interfacePanel.lacpPriorityField, 1, 65535)) {
                        return false;
                    }

					editValues.lastIndex = Integer.valueOf(priority);
				}

				if (interfacePanel.loadBalancePanel.isVisible()) {
					// Combo indices are values minus one; min index 3 with max index 1 means 4 is
					// greater than 2 and fails.
					int min = interfacePanel.minActiveCombo.getSelectedIndex();

					editValues.instances = min + 1;
					int max = interfacePanel.maxActiveCombo.getSelectedIndex();
					editValues.maxQueues = max + 1;

					if (min > max) {
						message = "Minimum active interface" + editValues.instances + " cannot be greater than maximum active interface " + editValues.maxQueues + ". Please use a minimum or maximum value.";

						MessageDialogs.showMessage(interfacePanel, message, 2);
						interfacePanel.minActiveCombo.requestFocus();
                        return false;
                    }

					int balance = interfacePanel.loadBalanceCombo.getSelectedIndex();
					editValues.maxRetries = balance;
				}
			}

			// Both combos are read on every pass, even when their feature is off; the blank entry
			// means none.
			editValues.standbyAddress = (String) interfacePanel.blockTrafficCombo.getSelectedItem();
			editValues.comment = (String) interfacePanel.backupInterfaceCombo.getSelectedItem();

			// When editing, a required backup or forward setting cannot be cleared unless another
			// port can take the role. When adding, the editor validates both against the interface
			// name.
			if (advancedFeatureEnabled) {
				if (editMode) {
					if (interfaceInfo.isBackupInterfaceRequired() && editValues.comment.length() == 0 && !firewall.hasOtherConnectedPort(iface)) {
						message = "Backup interface cannot be removed from this interface, as with current license at least one interface " + "needed to act as backup interface.";

						MessageDialogs.showMessage(interfacePanel, message, 2);
                        return false;
                    } else if (interfaceInfo.isBlockTrafficRequired() && editValues.standbyAddress.length() == 0 && !firewall.hasOtherActivePort(iface)) {
						message = "With the current license device will only supports 2 fully functional interfaces. Settings to block traffic " + "from this interface to another cannot be removed";

						MessageDialogs.showMessage(interfacePanel, message, 2);
                        return false;
                    }
				} else {
					if (!interfaceInfo.validateBlockTraffic(editValues.standbyAddress, editValues.ifName)) {
                        return false;
                    }

					if (!interfaceInfo.validateBackupInterface(editValues.comment, editValues.ifName)) {
                        return false;
                    }
				}
			}

			// The SGT value range 2 to 65519 is enforced only while static ingress is selected.
			int sgtValue = interfacePanel.sgtValueField.getIntValue();

			if (interfacePanel.sgtIngressStaticCheckBox.isSelected() && sgtValue < 2) {
				String errorText = "";

				errorText = "Please enter " + interfacePanel.sgtValueField.getName() + " between " + 2 + "-" + 65519;
				MessageDialogs.showMessage(interfacePanel, errorText, 2);
                return false;
            } else if (interfacePanel.sgtIngressStaticCheckBox.isSelected() && sgtValue > 65519) {
				String errorText = "";

				errorText = "Please enter " + interfacePanel.sgtValueField.getName() + " between " + 2 + "-" + 65519;
				MessageDialogs.showMessage(interfacePanel, errorText, 2);
                return false;
            }

			// With SGT off every sub-setting is cleared and the value set to NO_VALUE, so
			// commitChanges writes NO_VALUE as the SGT value.
			editValues.isHidden = interfacePanel.sgtEnableCheckBox.isSelected();

			if (editValues.isHidden) {
				editValues.isUnderEdit = interfacePanel.sgtEgressCheckBox.isSelected();
				editValues.isSubmitted = interfacePanel.sgtIngressStaticCheckBox.isSelected();
				editValues.keepalive = interfacePanel.sgtValueField.getIntValue();
				editValues.isPrimary = interfacePanel.trustedInterfaceCheckBox.isSelected();
			} else {
				editValues.isUnderEdit = false;
				editValues.isSubmitted = false;
				editValues.keepalive = NO_VALUE;
				editValues.isPrimary = false;
			}

			if (interfaceInfo != null) {
				// When AppState reports enabled, the advanced handler's verdict ends validation
				// here.
				if (AppState.isEnabled()) {
					return advancedHandler.validate();
				}
			}

			if (interfaceType == 16 || interfaceType == 17) {
				String ipsecProfile = interfacePanel.ipsecProfileCombo.getSelectedItem().toString();

				// Without an interface name the IPsec profile may not change from the value loaded
				// from the port.
				if (editValues.ifName != null && editValues.ifName.isEmpty() && editValues.routeType != null && !editValues.routeType.equals(ipsecProfile)) {
					String str = "Cannot change the Tunnel Protection with Ipsec Profile value without the interface name.";
					MessageDialogs.showMessage(interfacePanel, str, 2);
                    return false;
                }

				editValues.lastError = interfacePanel.destinationIpField.getText();
				editValues.lastWarning = interfacePanel.sourceInterfaceCombo.getSelectedItem().toString();
				editValues.routeType = interfacePanel.ipsecProfileCombo.getSelectedItem().toString();
				// Devices without model code 0x1a3 and without NVE support store only the IPsec
				// check box. Others need one overlay radio when IPsec is ticked and clear both
				// flags when it is not; the IPv6 source text is kept trimmed, or emptied when its
				// check box is clear.
				if (!MainFrameController.currentDevice().matchesModelCode(0x1a3) && !nveSupported) {
					editValues.isPollable = interfacePanel.tunnelModeIpsecCheckBox.isSelected();
				} else {

					if (interfacePanel.tunnelModeIpsecCheckBox.isSelected()) {
						if (interfacePanel.ipv4Radio.isSelected() || interfacePanel.ipv6Radio.isSelected()) {
							editValues.isPollable = interfacePanel.ipv4Radio.isSelected();
							editValues.isRemovable = interfacePanel.ipv6Radio.isSelected();
						} else if (!interfacePanel.ipv4Radio.isSelected() && !interfacePanel.ipv6Radio.isSelected()) {
							MessageDialogs.showMessage(interfacePanel, "Please enable either IPv4 or IPv6 overlay for ipsec mode.", 2);
                            return false;
                        }
					} else {
						editValues.isPollable = false;
						editValues.isRemovable = false;
					}

					editValues.isSyncing = interfacePanel.ipv6SourceCheckBox.isSelected();

					if (interfacePanel.ipv6SourceCheckBox.isSelected())
						editValues.taskName = interfacePanel.ipv6SourceAddressField.getText().trim();
					else
						editValues.taskName = "";
				}
			}
			return true;
		}
	}

	public void setAdvancedToggle(boolean enabled) {
		FormBuilder.setSelectedState(interfacePanel.sgtEnableCheckBox, enabled);
	}

	/**
	 * Checks a proposed channel-mode index against each other physical member of the same channel
	 * group, skipping port-channels, subinterfaces and iface itself. A pair where neither side is
	 * 2 always passes; if either side is 2 both must be. Mode 2 against a member in mode 0 returns
	 * false; mode 0 against mode 1 passes.
	 */
	public boolean isModeCompatible(FirewallInterface iface, int mode) {
		FirewallInterface[] ports = MainFrameController.currentDevice().copyPorts();

		for (int index = 0; index < ports.length; index++) {
			if (ports[index] == null || !ports[index].isPhysical() || ports[index].isPortChannel() || ports[index].isSubInterface() || ports[index] == iface) {
				continue;
			}

			if (ports[index].getChannelGroup().equals(iface.getChannelGroup())) {
				int other = ports[index].getChannelMode();

				if ((mode != 2) && (other != 2)) {
					continue;
				}

				if (other != mode) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Shows the error and focuses the VLAN field when the id is outside 1 to 4090.
	 */
	public boolean isValidVlanId(int vlanId) {
		if (vlanId < 1 || vlanId > 4090) {
			InputValidator.showErrorAndFocus(interfacePanel, interfacePanel.vlanIdField, "VLAN ID must be between 1 and 4090.");
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Captures MAC text into editValues first. The primary MAC is validated when present and the
	 * secondary only when both are present; a secondary alone is rejected, and EtherChannel
	 * members may not carry a MAC at all.
	 */
	public boolean validateInputs() {
		editValues.primaryMac = interfacePanel.activeMacField.getText();
		editValues.secondaryMac = interfacePanel.standbyMacField.getText();

		if (editValues.primaryMac.length() > 0)
			if (!InputValidator.validateMacAddress(interfacePanel, interfacePanel.primaryMacField, true)) {
                return false;
            }

		if (editValues.primaryMac.length() > 0 && editValues.secondaryMac.length() > 0)
			if (!InputValidator.validateMacAddress(interfacePanel, interfacePanel.secondaryMacField, true)) {
                return false;
            }

		if (editValues.primaryMac.length() <= 0 && editValues.secondaryMac.length() > 0) {
			InputValidator.showErrorAndFocus(interfacePanel, interfacePanel.activeMacField, "Secondary MacAddress cannot be specified without an " + "Primary MacAddress.");
            return false;
        }

		if (etherChannelEnabled && iface != null && iface.isChannelMember() && editValues.primaryMac != null && editValues.primaryMac.length() > 0) {
			interfacePanel.activeMacField.requestFocus();
			InputValidator.showErrorAndFocus(interfacePanel, interfacePanel.activeMacField,
					"Member interface of an EtherChannel cannot have a MAC address " + "configured.");
			return false;
		}

		String destStr = interfacePanel.destinationIpField.getText().trim();


		// On NVE-capable ports, type 17, or type 16 with model code 0x1a3, a non-empty destination
		// must pass validateIpByVersion with flag 0 and the text must pass validateHostname.
		// Elsewhere only a non-empty value is checked, with flag 512.
		if (nveSupported) {
			if ((!InputValidator.isNullOrEmpty(destStr) && !InputValidator.validateIpByVersion(interfacePanel, interfacePanel.destinationIpField, 0))
					|| !InputValidator.validateHostname(interfacePanel, interfacePanel.destinationIpField)) {
				return false;
			}
		} else  {
			if (MainFrameController.currentDevice().matchesModelCode(0x1a3) && interfaceType == 16
					|| interfaceType == 17) {

				if ((!InputValidator.isNullOrEmpty(destStr) && !InputValidator.validateIpByVersion(interfacePanel, interfacePanel.destinationIpField, 0))
						|| !InputValidator.validateHostname(interfacePanel, interfacePanel.destinationIpField)) {
					return false;
				}
			} else if (!InputValidator.isNullOrEmpty(destStr) && !InputValidator.validateIpByVersion(interfacePanel, interfacePanel.destinationIpField, 512)) {
				return false;
			}
		}


		// A non-empty IPv6 source must pass validateIpByVersion with flag 1024, using the same
		// port and type split as the destination check.
		if (nveSupported) {
			String addrStr = interfacePanel.ipv6SourceAddressField.getText().trim();
			if (!InputValidator.isNullOrEmpty(addrStr)) {
				if (!InputValidator.validateIpByVersion(interfacePanel, interfacePanel.ipv6SourceAddressField, 1024)) {
					return false;
				}
			}

			// An IPv6 source address is required once a source interface is selected on newer versions
			if (MainFrameController.currentDevice().compareVersionFloat(9.0f, 16, 1) >= 0 &&
					InputValidator.isNullOrEmpty(addrStr) &&
					!interfacePanel.sourceInterfaceCombo.getSelectedItem().equals("NONE")) {
				InputValidator.showErrorAndFocus(interfacePanel, interfacePanel.ipv6SourceAddressField, "IPv6 Source Address should be mandatory.");
				return false;
			}

		} else if (MainFrameController.currentDevice().matchesModelCode(0x1a3) && interfaceType == 16
				|| interfaceType == 17) {
			if (!InputValidator.isNullOrEmpty(interfacePanel.ipv6SourceAddressField.getText().trim())) {
				if (!InputValidator.validateIpByVersion(interfacePanel, interfacePanel.ipv6SourceAddressField, 1024)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Greys or enables the header label and header panel of the cluster section together.
	 */
	public void setHeaderEnabled(boolean enabled) {
		FormBuilder.setEnabled(advancedPanel.headerLabel, enabled);
		FormBuilder.setEnabled(advancedPanel.headerPanel, enabled);
	}

	@Override
	public void reset() {
	}

	/**
	 * Runs each time the page is shown. It re-enables SGT for types other than 12 and 13 when
	 * feature 0x106 is on. It also resets an unnamed edited interface's MTU to 1500 on both the
	 * field and the port, writing to the port before commitChanges.
	 */
	@Override
	public void activate2() {
		if (interfaceType == 12 || interfaceType == 13) {
			;
		} else if (MainFrameController.currentDevice().isFeatureEnabled(0x106)) {
			InputValidator.setContainerEnabled(interfacePanel.sgtPanel, true);
			setSecondaryEnabled(editValues.isHidden);
		}

		if (editMode && editValues.ifName.equals("")) {
			interfacePanel.mtuField.setText("1500");
			iface.setMtu(1500);
		}

		if (AppState.isEnabled()) {
			advancedHandler.refresh();

			// MAC cloning is disabled while the header check box is visible and enabled, and
			// enabled otherwise.
			if (interfacePanel.isEnabled() && interfacePanel.macCloningPanel.isVisible()) {
				boolean v6Filter = advancedPanel.headerCheck.isVisible() && advancedPanel.headerCheck.isEnabled();

				InputValidator.setContainerEnabled(interfacePanel.macCloningPanel, !v6Filter);
			}
		}
	}

	@Override
	public boolean isApplicable() {
		return true;
	}

	@Override
	public Component getPanel() {
		if (embedded) {
			return advancedPanel;
		} else {
			return interfacePanel;
		}
	}

	/**
	 * Order matters: the VLAN topic wins whenever the advanced feature is on, and a type 3 port
	 * that is not a channel member falls through to the same default.
	 */
	@Override
	public String getHelpTopic() {
		if (advancedFeatureEnabled) {
			return "config_ae_interface_vlan_adv";
		} else if (interfaceType == 5 || interfaceType == 6) {
			return "etherchannel_port-channel_adv";
		} else if (interfaceType == 3) {
			if (iface.isChannelMember()) {
				return "etherchannel_member_adv";
			}
		} else if (interfaceType == 16 || interfaceType == 17) {
			return "interface_vti_adv";
		}

		return "config_ae_interface_vlan_adv";
	}

	private static void setComponentsEnabled(Component[] children, boolean enabled) {
		for (int index = 0; index < children.length; index++) {
			children[index].setEnabled(enabled);

			if (children[index] instanceof JPasswordField) {
				if (!enabled) {
					((JPasswordField) children[index]).setText("");
				}

				((JPasswordField) children[index]).setEditable(enabled);
			}
		}

		if (enabled) {
			children[0].requestFocus();
		}
	}

	/**
	 * State change 1 is ItemEvent.SELECTED. In the backup combo a blank choice clears isTrunk. A
	 * named choice where either port is management-only, or isUp is set, asks first. Result 0
	 * resets the combo to the blank entry, which fires this listener again and clears isTrunk. Any
	 * other result turns off management-only on both ports and sets isTrunk.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
		if (dialogHost != null && event.getStateChange() == 1) {
			dialogHost.tunnelModeIpsecCheckBox.setVisible(true);
			dialogHost.tunnelModeIpsecCheckBox.setSelected(false);
		} else if (dialogHost != null) {
			dialogHost.tunnelModeIpsecCheckBox.setVisible(false);
			dialogHost.tunnelModeIpsecCheckBox.setSelected(false);
		}

		Firewall device = MainFrameController.currentDevice();

		if (event.getSource() == interfacePanel.backupInterfaceCombo && event.getStateChange() == 1) {
			String backup = (String) interfacePanel.backupInterfaceCombo.getSelectedItem();

			if (null == backup || backup.length() <= 0) {
				editValues.isTrunk = false;
			} else {
				// The display name is converted back to a port name before lookup; an unknown name
				// gives null, and the check then rests on iface and isUp.
				FirewallInterface conflict = device.findPort(FirewallInterface.nameFromDisplay(backup));

				if (null != conflict && conflict.isManagementOnly() || iface != null && iface.isManagementOnly() || editValues.isUp) {
					String title = "Backup Interface";
					String msg = "Setting backup interface on this interface will disable management only option from " + "both primary and secondary interface, Do you want to continue ?";
					String yesButtonLabel = "Yes";
					String noButtonLabel = "No";

					if (DialogHelper.showOptionDialog(interfacePanel, title, msg, 1, yesButtonLabel,
							noButtonLabel, null, null, null) == 0) {
						interfacePanel.backupInterfaceCombo.setSelectedItem("");
						return;
					}

					if (null != conflict)
						conflict.setManagementOnly(false);

					if (null != iface)
						iface.setManagementOnly(false);
				}

				editValues.isUp = false;
				editValues.isTrunk = true;
			}
		}
	}

	@Override
	public ChildPage[] getPages() {
		return null;
	}

	@Override
	public ManagerApplet getConfigContext() {
		return parentContext;
	}

	/**
	 * The state indicator shows the editor's enabled-but-not-up condition whenever the handler has
	 * one, whatever value enabled takes.
	 */
	public void setPanelEnabled(boolean enabled) {
		InputValidator.setContainerEnabled(interfacePanel, enabled);

		if (advancedHandler.stateIndicator != null) {
			advancedHandler.stateIndicator.setState(interfaceInfo.isEnabled() && !interfaceInfo.isUp());
		}
	}
}
