/*
 * Dialog content for adding or editing one port-security MAC entry through a MacVlanPanel.
 * loadEntry must be called before apply: it fixes the target entry, the edit mode and the shared
 * list that apply searches for duplicates and, for a new entry, appends to. apply validates the
 * MAC and VLAN in order and writes them into the entry only when every check passes.
 */
package com.cisco.pdm.interfaces;

import com.cisco.gui.swing.dialog.DialogContent;
import com.cisco.pdm.pdmdata.PortSecurityMacEntry;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.util.List;

public class MacAddressEditor implements DialogContent {
	private MacVlanPanel panel = new MacVlanPanel();
	private boolean editing;
	private PortSecurityMacEntry entry;
	private List<PortSecurityMacEntry> entries;
	
	void loadEntry(PortSecurityMacEntry entry, boolean editing, List<PortSecurityMacEntry> entries) {
		this.entry = entry;
		this.editing = editing;
		this.entries = entries;
		if(editing) {
			panel.macField.setText(entry.getMacAddress());
			// In edit mode the MAC is locked, so only the VLAN can change.
			panel.macField.setEditable(false);
			panel.vlanField.setIntValue(entry.getVlan());
		}
		else {
			panel.macField.setEditable(true);
		}
	}

	

	
	public Component getComponent() {
		return panel;
	}

	@Override
	public boolean apply() {
		if(panel.macField.getText() == null || panel.macField.getText().trim().length() == 0 ) {
			MessageDialogs.showMessage(this, "Mac Address cannot be empty", 2);
			return false;
		}
		if(!InputValidator.validateNetAddress(panel, panel.macField)){
			return false;
		}
		// A value of -1 is treated as an empty VLAN field.
		if(panel.vlanField.getIntValue() == -1) {
			MessageDialogs.showMessage(this, "Vlan ID cannot be empty", 2);
			return false;
		}
		if(isDuplicateMac(panel.macField.getText())) {
			MessageDialogs.showMessage(this, "An entry for the same Mac Address already exists.", 2);
			return false;
		}
		
		entry.setMacAddress(panel.macField.getText());
		entry.setVlan(panel.vlanField.getIntValue());
		// An edited entry is already in the list, so only a new one is appended.
		if(!editing)
			entries.add(entry);
		return true;
	}
	
	
	
	/**
	 * Returns true at the first list element with the same MAC unless editing and the edited entry
	 * already holds that MAC. For example, editing an entry with MAC X finds X (itself) in the
	 * list and returns false. Matching is exact, case-sensitive string equality.
	 */
	private boolean isDuplicateMac(String macAddr) {
		for(PortSecurityMacEntry ele: entries) {
			if(ele.getMacAddress().equals(macAddr)) {
				if(editing) {
					if(entry.getMacAddress().equals(macAddr))
						return false;
					else
						return true;
				}
				else
					return true;
			}
			
		}
		return false;
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public String getHelpKey() {
		return "config_ae_interface_switchport_mac_address";
	}
}
