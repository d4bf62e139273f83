/*
 * Binds a DHCP server configuration to the widgets of its view and back again. loadConfig must run
 * first: it fills the widgets from a config and clones that config into editedConfig.
 * applyToConfig later copies the widget values into the clone, and getEditedConfig returns it,
 * while the loaded config is the baseline for isModified. validateInput checks the address pool
 * against the subnet of the interface's active address, then hands the remaining fields to the
 * owning page. Item and action events keep dependent controls enabled in step with their check
 * boxes and open a separate dialog for advanced options.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.BviInterface;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.settings.DhcpDnsUpdate;
import com.cisco.pdm.pdmdata.settings.DhcpOptions;
import com.cisco.pdm.pdmdata.settings.DhcpServerConfig;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Objects;

// An object of this class controls the actions on the DhcpServerView

public class DhcpServerPanel implements OrderableListListener,

		ItemListener,

		ActionListener {

	/**
	 * Created with the panel; the constructor wires listeners onto its widgets, so each panel
	 * drives exactly one view.
	 */
	private DhcpServerView view = new DhcpServerView();

	/**
	 * Null until loadConfig; isModified returns false while it is null, but applyToConfig,
	 * validateInput and openAdvancedOptions dereference it.
	 */
	private DhcpServerConfig config;

	/**
	 * Clone made in loadConfig and filled by applyToConfig; getEditedConfig returns null before
	 * the first load.
	 */
	private DhcpServerConfig editedConfig;

	/**
	 * Owning page, used by validateInput to check the non-address fields once the pool range
	 * passes.
	 */
	DhcpServerPage dialog;

	public static final int STATUS_OK = 0;

	/**
	 * Registers this object on three check boxes and the advanced button; their events arrive in
	 * itemStateChanged and actionPerformed.
	 */
	public DhcpServerPanel(DhcpServerPage dhcpServerPage) {
		this.dialog = dhcpServerPage;

		// Add listeners

		view.enableCheckBox.addItemListener(this);

		view.failoverCheck.addItemListener(this);

		view.advancedButton.addActionListener(this);

		view.updateDnsCheck.addItemListener(this);

		// FWSM hack

		if ("FWSM".equals(AsdmDeviceUtils.getProductName())) {

			// For the product name tested above, both labels are hidden and the view is fixed at
			// 500 by 150, set as both size and preferred size so layouts that read either get the
			// same value.
			view.topLabel.setVisible(false);

			view.bottomLabel.setVisible(false);

			view.setSize(new Dimension(500, 150));

			view.setPreferredSize(new Dimension(500, 150));

		}
	}

	public Container getPanel() {

		return view;

	}

	public void loadConfig(DhcpServerConfig config) {

		// Load DHCP panel

		this.config = config;

		// The relay combo is rebuilt first, without the edited interface, so the relay interface
		// selected below can be among its items.
		populateInterfaceList(this.config.getInterface().getNameIf());

		view.interfaceNameField.setText(this.config.getInterface().getNameIf());

		view.enableCheckBox.setSelected(this.config.isEnabled());

		view.startAddressField.setText(this.config.getStartAddress());

		view.endAddressField.setText(this.config.getEndAddress());

		view.dnsServer1Field.setText(this.config.getDnsServer1());

		view.dnsServer2Field.setText(this.config.getDnsServer2());

		view.winsServer1Field.setText(this.config.getWinsServer1());

		view.winsServer2Field.setText(this.config.getWinsServer2());

		view.domainNameField.setText(this.config.getDomainName());

		view.leaseField.setText(this.config.getLease());

		view.pingTimeoutField.setText(this.config.getPingTimeout());

		view.failoverCheck.setSelected(this.config.isFailoverEnabled());

		// With no relay interface in the config, the combo and relay-only check keep the state
		// left by the rebuild and earlier loads.
		if (null != this.config.getRelayInterface()) {

			view.relayInterfaceCombo.setSelectedItem(this.config.getRelayInterface());

			view.relayOnlyCheck.setSelected(this.config.isRelayOnly());

		}

		// Set explicitly because setSelected above raises no item event when the state does not
		// change, so itemStateChanged would not update these controls.
		view.relayInterfaceCombo.setEnabled(view.failoverCheck.isSelected());

		view.relayOnlyCheck.setEnabled(view.failoverCheck.isSelected());

		// Clone the config

		this.editedConfig = (DhcpServerConfig) this.config.clone();

		// Load the DDNS advanced panel

		view.updateDnsCheck.setSelected(this.config.getDnsUpdate().isUpdateEnabled());

		// Same reason as for the relay controls: the dns-update options must follow the check even
		// when setSelected fired no event.
		updateFailoverControls();

		view.updateBothCheck.setSelected(this.config.getDnsUpdate().isUpdateBoth());

		view.overrideClientCheck.setSelected(this.config.getDnsUpdate().isOverrideClient());

	}

	// Enables the dns-update options only while dns-update is selected.

	private void updateFailoverControls() {

		// Only the enabled state changes; the selections are kept and reappear when dns update is
		// checked again.
		view.updateBothCheck.setEnabled(view.updateDnsCheck.isSelected());

		view.overrideClientCheck.setEnabled(view.updateDnsCheck.isSelected());

	}

	/**
	 * Needs a prior loadConfig. Options come from config, which openAdvancedOptions replaces when
	 * its dialog returns 1.
	 */
	public void applyToConfig() {

		// Apply the changes to the main settings tab

		editedConfig.setEnabled(view.enableCheckBox.isSelected());

		editedConfig.setAddressRange(view.startAddressField.getAddress(), view.endAddressField
				.getAddress());

		// A NumberFormatException skips the remaining server setters in this block and is only
		// printed; the rest of the method still runs.
		try {

			editedConfig.setDnsServer1(view.dnsServer1Field.getText());

			editedConfig.setDnsServer2(view.dnsServer2Field.getText());

			editedConfig.setWinsServer1(view.winsServer1Field.getText());

			editedConfig.setWinsServer2(view.winsServer2Field.getText());

		}

		catch (NumberFormatException e) {

			System.err.println("Internal error: DHCPLogic");

		}

		editedConfig.setDomainName(view.domainNameField.getText());

		editedConfig.setLease(view.leaseField.getText());

		editedConfig.setPingTimeout(view.pingTimeoutField.getText());

		// With failover unchecked the relay interface is cleared to null and the relay-only flag
		// keeps its cloned value.
		if (view.failoverCheck.isSelected()) {

			editedConfig.setRelayInterface((String) view.relayInterfaceCombo
					.getSelectedItem());

			editedConfig.setRelayOnly(view.relayOnlyCheck.isSelected());

		} else {

			editedConfig.setRelayInterface(null);

		}

		// Apply advanced options

		editedConfig.setOptions(config.getOptions());

		// Apply DNS update settings

		applyPoolOptions();

	}

	/**
	 * Writes the dns-update check boxes into the object returned by config.getDnsUpdate() and
	 * passes that object to editedConfig. When update is off, only the enabled flag is written and
	 * the both and override flags keep their old values.
	 */
	private void applyPoolOptions() {

		// Apply the changes to the DDNS advanced panel

		DhcpDnsUpdate update = config.getDnsUpdate();

		if (view.updateDnsCheck.isSelected()) {

			update.setUpdateEnabled(true);

			update.setUpdateBoth(view.updateBothCheck.isSelected());

			update.setOverrideClient(view.overrideClientCheck.isSelected());

		} else {

			update.setUpdateEnabled(false);

		}

		editedConfig.setDnsUpdate(update);

	}

	public DhcpServerConfig getEditedConfig() {

		return editedConfig;

	}

	// Validation method

	@Override
	public boolean validateInput() {

		String startAddress = view.startAddressField.getText().trim();

		String endAddress = view.endAddressField.getText().trim();

		if (endAddress.equals("")) {

			endAddress = startAddress;

		}

		// Determine the interface address and mask

		FirewallInterface iface = config.getInterface();

		Firewall firewall = AsdmMainWindow.getFirePowerDevice();

		IpAddress activeAddress;

		SubnetMask mask;

		BviInterface bviInterface = null;

		// With feature 55 on, address and mask come from the BviInterface found by the interface's
		// lookup key. Otherwise they come from the interface itself, or from the device while it
		// is in failover state.
		if (firewall.isFeatureEnabled(55)) {

			bviInterface = firewall.getRoutingTable().lookup(iface.getLookupKey());

			activeAddress = bviInterface.getIpAddress();

			mask = bviInterface.getSubnetMask();

		} else if (!firewall.isFailoverState()) {

			activeAddress = iface.ipAddress;

			mask = iface.ipMask;

		} else {

			activeAddress = firewall.getIpAddress();

			mask = firewall.getIpMask();

		}

		// The pool needs an interface address

		if (null == activeAddress) {

			// A result of 1 from the confirm dialog lets validation pass; any other result fails
			// it.
			if (ConfirmDialog.showConfirm(view, "Warning",
					"The '" + iface.getNameIf()
							+ "' interface has no IP address. "
							+ "DHCP address pool cannot be configured.",
					0) == 1) {

				return (true);

			}

			return (false);

			}

		// Determine the start and end address of the subnet containing the
		// interface IP address

		IpAddress firstLegalAddress = activeAddress.firstHost(mask);

		// First and last host are used only in the message for code 1000.
		IpAddress lastLegalAddress = activeAddress.lastHost(mask);

		// A disabled server without an address range needs no validation

		if (view.enableCheckBox.isSelected() == false && endAddress.equals(""))

			return (true);

		// Zero means the range is acceptable; other codes pick a message below. Because a blank
		// end was replaced by the start, the early return above fires only when both fields are
		// blank and the server is disabled.
		int errorCode = config.validateRange(startAddress, endAddress);

		switch (errorCode) {

		case 0:

			// The row carries the selected relay interface and the text fields, unchecked here;
			// the page's verdict is returned as is.
			ConfigRow row = new ConfigRow(
					(String) view.relayInterfaceCombo.getSelectedItem(),
					view.pingTimeoutField.getText(), view.leaseField.getText(),
					view.domainNameField.getText(),
					view.dnsServer1Field.getText(),
					view.dnsServer2Field.getText(),
					view.winsServer1Field.getText(),
					view.winsServer2Field.getText());

			return dialog.validateRow(view, row);

		case 12:

			// Each known failure code shows its message with type 2 and rejects the input.
			MessageDialogs.showMessage(this,
					"Please enter a starting IP address for the DHCP Address"
							+ " Pool.", 2);
			return (false);

		case 14:

			MessageDialogs.showMessage(this,
					"Cannot interpret the IP address: " + startAddress,
					2);
			return (false);

		case 15:

			MessageDialogs.showMessage(this,
					"Cannot interpret the IP address: " + endAddress,
					2);
			return (false);

		case 16:

			MessageDialogs
					.showMessage(
							this,
							"Incorrect IP address range. The starting IP address must be "
									+ "less than the ending IP address.",
							2);
			return (false);

		case 1000:

			MessageDialogs
					.showMessage(
							this,
							"The IP address range " + startAddress + " to "
									+ endAddress
									+ " is not within the subnet addresses "
									+ firstLegalAddress.toString()
									+ " to "
									+ lastLegalAddress.toString()
									+ " on the '" + iface.getNameIf()
									+ "' interface.", 2);

			return (false);

		case 1001:

			MessageDialogs
					.showMessage(
							this,
							"The IP address range must not include the interface address "
									+ activeAddress.toString() + ".",
							2);

			return (false);

		case 1002:

			MessageDialogs.showMessage(this,
					"The IP address range cannot contain more than "
							+ config.getMaxPoolSize() + " IP addresses.",
					2);
			return (false);

		default:

			// Codes this switch does not know are logged and rejected.
			Log.error("Internal: Unknown error type: "
					+ errorCode);

			return (false);

		}

	}

	/**
	 * Start and end are trimmed before comparing, the other text fields are not, so added spaces
	 * there count as a change. Objects.equals handles a null combo selection or null relay
	 * interface.
	 */
	public boolean isModified() {

		if (config == null)
			return false;

		if (view.enableCheckBox.isSelected() != config.isEnabled()
				|| !view.startAddressField.getText().trim().equals(
						config.getStartAddress())
				|| !view.endAddressField.getText().trim().equals(
						config.getEndAddress())
				|| !view.dnsServer1Field.getText().equals(config.getDnsServer1())
				|| !view.dnsServer2Field.getText().equals(config.getDnsServer2())
				|| !view.winsServer1Field.getText().equals(config.getWinsServer1())
				|| !view.winsServer2Field.getText().equals(config.getWinsServer2())
				|| !view.domainNameField.getText().equals(config.getDomainName())
				|| !view.pingTimeoutField.getText().equals(
						config.getPingTimeout())
				|| !view.leaseField.getText().equals(config.getLease())
				|| !Objects.equals(view.relayInterfaceCombo.getSelectedItem(),
						config.getRelayInterface())
				|| view.relayOnlyCheck.isSelected() != config.isRelayOnly()
				|| view.updateDnsCheck.isSelected() != config.getDnsUpdate()
						.isUpdateEnabled()
				|| view.updateBothCheck.isSelected() != config.getDnsUpdate()
						.isUpdateBoth()
				|| view.overrideClientCheck.isSelected() != config.getDnsUpdate()
						.isOverrideClient()
				) {

			return true;

		}

		return false;

	}

	// We care about item listening from the check boxes

	@Override
	public void itemStateChanged(ItemEvent e) {

		// Turning the server on is refused, and the check cleared, when the device reports
		// anyContextChanged or the interface is a relay interface. Clearing fires another event
		// that reaches this branch unselected and passes both tests.
		if (e.getSource() == view.enableCheckBox) {

			if (view.enableCheckBox.isSelected() && AsdmMainWindow.getFirePowerDevice().anyContextChanged()) {

				MessageDialogs
						.showMessage(this, "DHCP Server and DHCP Relay "
								+ "cannot be configured on "
								+ AsdmDeviceUtils.getProductName()
								+ " simultaneously.  You must disable DHCP "
								+ "Relay on all the interfaces prior to "
								+ "enabling DHCP Sever.",
								2);

				view.enableCheckBox.setSelected(false);

				return;

			}

			String interfaceName = view.interfaceNameField.getText().trim();

			if (view.enableCheckBox.isSelected() &&

			(AsdmMainWindow.getFirePowerDevice().getClassMapTable().getRelaySettings().isRelayInterface(interfaceName))) {

				MessageDialogs.showMessage(this, "The DHCP Server cannot be enabled on "
						+ "the " + interfaceName + " interface, because this "
						+ "interface is already being used to relay DHCP "
						+ "requests to the server.", 2);

				view.enableCheckBox.setSelected(false);

				return;

			}

		} else if (e.getSource() == view.failoverCheck) {

			// Relay controls are usable only while failover is checked, matching loadConfig.
			view.relayInterfaceCombo.setEnabled(view.failoverCheck.isSelected());

			view.relayOnlyCheck.setEnabled(view.failoverCheck.isSelected());

		} else if (e.getSource() == view.updateDnsCheck) {

			updateFailoverControls();

		}

	}

	/**
	 * Always true; all checks happen in validateInput.
	 */
	@Override
	public boolean canApply() {

		return (true);

	}

	/**
	 * No help page is given for this panel.
	 */
	@Override
	public String getHelpId() {

		return (null);

	}

	// We care about the dialog buttons being pressed

	@Override
	public void actionPerformed(ActionEvent e) {

		// Only the advanced button is handled; other action sources are ignored.
		if (e.getSource() == view.advancedButton)

			openAdvancedOptions();

	}

	// Open the advanced options dialog

	private void openAdvancedOptions() {

		// This local shadows the dialog field, so the owning page is not reachable by that name
		// inside this method.
		AdvancedOptionsDialog dialog = new AdvancedOptionsDialog();

		String title = "Advanced DHCP Options";

		String id = "dhcp_server_advanced";

		// The dialog edits a clone with its owner cleared, so config changes only when showDialog
		// returns 1.
		DhcpOptions options = (DhcpOptions)config.getOptions().clone();

		options.setOwner(null);

		dialog.setOptions(options);

		if (DialogHelper.showDialog(title, dialog.getDialogPanel(),

				dialog, id) == 1) {

			// Update the current configuration if the user pressed ok

			config.setOptions(dialog.getOptions());

		}

	}

	// Fill the interface listitem with all the possible relay interfaces

	private void populateInterfaceList(String thisInterfaceName) {

		// A null array leaves the combo empty; null entries, unnamed entries, the edited interface
		// and excluded ones are skipped.
		FirewallInterface[] interfaceList = AsdmMainWindow.getFirePowerDevice()

		.getInterfaces();

		view.relayInterfaceCombo.removeAllItems();

		if ( null != interfaceList) {

			for (int i = 0; i < interfaceList.length; i++) {

				// Is this valid?

				if (interfaceList[i] == null)

					continue;

				// It has to have a name

				if (interfaceList[i].getNameIf() == null)

					continue;

				// We don't want itself in the list

				if (interfaceList[i].getNameIf().equals(thisInterfaceName))

					continue;

				if (interfaceList[i].isExcluded())

					continue;

				view.relayInterfaceCombo.addItem(interfaceList[i].getNameIf());

			}

		}

	}

}
