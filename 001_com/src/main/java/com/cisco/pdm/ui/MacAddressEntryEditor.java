/*
 * Fills a combo of interfaces and a MAC field, checks the typed MAC when isActive is called, and
 * only then builds the StaticMacEntry that getEditedValue returns. The list of free interfaces and
 * the duplicate check both read the MAC aging configuration from MainFrameController at call time.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.MacAgingConfig;
import com.cisco.pdm.pdmdata.StaticMacEntry;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Add/Edit of one static MAC address entry (interface + MAC) of DynamicEntryPanel's table,
 * adapted from 002's StaticMacEntryEditor (a ConfigPage) to EditableItem.
 */
class MacAddressEntryEditor implements EditableItem
{
	/**
	 * Admits only hex digits and dots; isValidMacFormat checks the group count, the group length
	 * and the total length.
	 */
	private static final Pattern MAC_PATTERN = Pattern.compile("[0-9a-fA-F.]*");

	private final InterfaceMacPanel form = new InterfaceMacPanel();
	private StaticMacEntry originalEntry;
	private StaticMacEntry editedEntry;
	private int mode;

	private static MacAgingConfig getConfig()
	{
		return MainFrameController.getFirewallConfig().getExtraSettings().getMacAgingConfig();
	}

	public String getTitle()
	{
		return originalEntry == null ? "Add Static Mac Address Entry" : "Edit Static Mac Address Entry";
	}

	public Component getComponent2()
	{
		return form;
	}

	/**
	 * A new entry lists the interfaces that have no entry yet; an existing one shows only its own
	 * interface, fixed in edit mode.
	 */
	public void initialize(int mode, Object value, Object model)
	{
		this.mode = mode;
		this.originalEntry = (StaticMacEntry) value;
		// Clearing the result means getEditedValue and isModified3 report nothing until isActive
		// accepts the form again.
		this.editedEntry = null;
		form.interfaceCombo.removeAllItems();
		if (originalEntry == null) {
			// If every active interface already has an entry, the combo stays empty and isActive
			// refuses with the select-an-interface message.
			FirewallInterface[] interfaces = MainFrameController.getFirewallConfig().getActiveUnits();
			for (int i = 0; i < interfaces.length; i++) {
				String name = interfaces[i].getNameIf();
				if (getConfig().getEntry(name) == null) {
					form.interfaceCombo.addItem(name);
				}
			}
			form.interfaceCombo.setEnabled(true);
			form.macAddressField.setText("");
		}
		else {
			form.interfaceCombo.addItem(originalEntry.getInterfaceName());
			// Outside edit mode the combo for an existing entry is enabled, but it still holds
			// only that entry's interface.
			form.interfaceCombo.setEnabled(mode != MODE_EDIT);
			form.macAddressField.setText(originalEntry.getMacAddress());
		}
		if (form.interfaceCombo.getItemCount() > 0) {
			form.interfaceCombo.setSelectedIndex(0);
		}
	}

	public void reset()
	{
	}

	public Object getEditedValue()
	{
		return editedEntry;
	}

	public boolean isModified3()
	{
		// This is false before a successful isActive; after one, the new entry is compared with
		// the entry passed to initialize, which is null when adding.
		return editedEntry != null && !editedEntry.equals(originalEntry);
	}

	/**
	 * The MAC must be xxxx.xxxx.xxxx hex with an even second digit (no group address), not all
	 * zeros, and not already bound to another interface.
	 */
	public boolean isActive()
	{
		String interfaceName = (String) form.interfaceCombo.getSelectedItem();
		String mac = form.macAddressField.getText().trim();
		if (interfaceName == null) {
			StandardDialog2.showMessage(this, "Please select an interface.", 2);
			return false;
		}
		if (mac.length() == 0) {
			StandardDialog2.showMessage(this, "Please enter a valid MAC address.", 2);
			return false;
		}
		if (!isValidMacFormat(mac)) {
			StandardDialog2.showMessage(this, "MAC Address must consist of hexadecimal digits in xyxx.xxxx.xxxx format where 'y' must be an even number.", 2);
			return false;
		}
		if (mac.equals("0000.0000.0000")) {
			StandardDialog2.showMessage(this, "MAC Address 0000.0000.0000 is invalid.", 2);
			return false;
		}
		// The match ignores case, so 00AA.1111.2222 clashes with 00aa.1111.2222 on another
		// interface, while the same interface keeps its own MAC when edited.
		for (Enumeration e = getConfig().getValueEnumeration(); e.hasMoreElements();) {
			StaticMacEntry entry = (StaticMacEntry) e.nextElement();
			if (entry.getMacAddress().equalsIgnoreCase(mac) && !entry.getInterfaceName().equals(interfaceName)) {
				StandardDialog2.showMessage(this, "MAC Address " + mac
					+ " already exists. Cannot assign this for multiple interfaces", 2);
				return false;
			}
		}
		editedEntry = new StaticMacEntry(mac, interfaceName);
		return true;
	}

	private static boolean isValidMacFormat(String mac)
	{
		if (!MAC_PATTERN.matcher(mac).matches()) {
			return false;
		}
		StringTokenizer groups = new StringTokenizer(mac, ".");
		// For example, 0200.1234.abcd has 14 characters in three groups of four and passes, but
		// 0200.1234.abc fails here on length.
		if (groups.countTokens() != 3 || mac.length() != 14) {
			return false;
		}
		boolean first = true;
		while (groups.hasMoreTokens()) {
			String group = groups.nextToken();
			if (group.length() != 4) {
				return false;
			}
			// Only the second digit of the first group is tested: in 0100.1234.abcd it is 1, which
			// is odd, so the address is rejected, while 0200 gives 2 and passes.
			if (first && Character.digit(group.charAt(1), 16) % 2 != 0) {
				return false;
			}
			first = false;
		}
		return true;
	}

	public boolean isCancelAllowed()
	{
		return false;
	}

	public String getCaption()
	{
		return "ae_static_mac_address_entry";
	}
}
