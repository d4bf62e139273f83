/*
 * Edits one clear-connection entry, an interface with an IP address and netmask, in a
 * ClearConnectionFormPanel. load fills the combos from the FirePower device and either sets
 * defaults for an add or copies the given entry for an edit. validate checks the mask, the
 * address, that the two agree, and that the store does not already hold the triple, and only then
 * builds pendingEntry, which getResult hands back. mode 2 is treated as edit, as getTitle shows.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.nat.IpMask;
import com.cisco.pdm.pdmdata.settings.AaaClearConnEntry;
import com.cisco.pdm.pdmdata.settings.AccessRuleList2;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;

import javax.swing.JOptionPane;

public class ClearConnectionEditor implements ConfigPage {
	private ClearConnectionFormPanel formPanel;
	/**
	 * The entry passed to load, or null for an add; isChanged and isModified compare against it.
	 */
	private AaaClearConnEntry originalEntry = null;
	/**
	 * Built only by a validate call that passes every check; until then it is null or holds the
	 * last accepted result.
	 */
	private AaaClearConnEntry pendingEntry = null;
	/**
	 * Rule list searched by validate for duplicates.
	 */
	private AccessRuleList2 connectionStore = null;
	private int mode;

	public ClearConnectionEditor(AccessRuleList2 cnTable) {
		this.formPanel = new ClearConnectionFormPanel();
		connectionStore = cnTable;
	}

	@Override
	public void load(int mode, Object obj, Object obj1) {
		this.mode = mode;
		originalEntry = (AaaClearConnEntry) obj;

		// Populate all the combo boxes in this panel
		formPanel.interfaceCombo.removeAllItems();
		AsdmDeviceUtils.populateInterfaces(AsdmMainWindow.getFirePowerDevice(), formPanel.interfaceCombo);
		formPanel.netmaskCombo.populateMasks();

		if (originalEntry == null) {
			if (formPanel.interfaceCombo.getItemCount() > 0) {
				formPanel.interfaceCombo.setSelectedIndex(0);
			}
			formPanel.ipField.setText("");
			formPanel.netmaskCombo.setSelectedItem("255.255.255.255");
		} else {
			// The entry's list name is the interface, its method the address text and its source
			// the mask.
			formPanel.interfaceCombo.setSelectedItem(originalEntry.getListName());
			formPanel.ipField.setText(originalEntry.getMethod().toString());
			// The mask is added before it is selected because a non-editable JComboBox ignores
			// setSelectedItem for an item missing from its list.
			formPanel.netmaskCombo.addItem(originalEntry.getSource());
			formPanel.netmaskCombo.setSelectedItem(originalEntry.getSource());
		}
	}

	/**
	 * True for an add, or when the entry no longer matches the entered address, mask and
	 * interface.
	 */
	private boolean isChanged(String newIfName, String newIpAddr, String newMask) {
		return originalEntry == null || !originalEntry.matches(newIpAddr, newMask, newIfName);
	}

	@Override
	public boolean validate() {

		// Checks run in order mask, address, then network; the first failure shows a message,
		// focuses the offending field and returns false.
		String ipAddr = formPanel.ipField.getText().toString();
		String mask = formPanel.netmaskCombo.getSelectedItem().toString();

		if (!IpMask.isValidMask(mask)) {
			MessageDialogs.showMessage(this, "The Netmask is not valid. ", 2);
			formPanel.netmaskCombo.requestFocus();
			return false;
		}

		//Validating the IP Address
		if (!IpAddress.isValidAddress(ipAddr)) {
			MessageDialogs.showMessage(this, "The IP Address is not valid. ", 2);
			formPanel.ipField.requestFocus();
			return false;
		}

		if (!IpAddress.isSameNetwork(ipAddr, mask)) {
			MessageDialogs.showMessage(this, "Netmask does not match the Group IP address. \n"
							+ "To specify a host, use netmask 255.255.255.255. To specify a network, for example 224.5.0.0/16, use netmask 255.255.0.0.", 2);
			formPanel.netmaskCombo.requestFocus();
			return false;
		}

		String newIfName = (String) formPanel.interfaceCombo.getSelectedItem();

		IpAddress ipAddress = new IpAddress(ipAddr);
		SubnetMask subMaskAddr = new SubnetMask(mask);
		
		// In edit mode (2) an unchanged entry is not reported as a duplicate
		if ((mode != 2 || isChanged(newIfName, ipAddr, mask)) & connectionStore.hasRule(newIfName, ipAddress, subMaskAddr)) {
			JOptionPane.showMessageDialog(formPanel, "An IP address and network mask combination of " + ipAddress + "/" + subMaskAddr + " already exists for interface " + newIfName + ".",
			"Error", JOptionPane.ERROR_MESSAGE);
			formPanel.ipField.selectAll();
			formPanel.ipField.requestFocus();
			return false;
		}

		// Reached only when all checks pass, so getResult returns an entry built from validated
		// input.
		pendingEntry = new AaaClearConnEntry(newIfName, ipAddress, subMaskAddr);

		return true;
	}

	@Override
	public String getTitle() {
		// Any mode other than 2 is titled as an add.
		return mode != 2 ? "Add Clear Connection" : "Edit Clear Connection";
	}

	@Override
	public Component getComponent() {
		return formPanel;
	}

	@Override
	public Object getResult() {
		return pendingEntry;
	}

	@Override
	public boolean isModified() {
		return pendingEntry.equals(originalEntry) == false;
	}

	/**
	 * Drops the original entry so a later isChanged treats the input as new; pendingEntry is kept.
	 */
	@Override
	public boolean clear() {
		originalEntry = null;
		return true;
	}

	@Override
	public void onReset() {
	}

	@Override
	public String getHelpId() {
		return "advanced_aaa_rule_add_clear_conn";
	}
}
