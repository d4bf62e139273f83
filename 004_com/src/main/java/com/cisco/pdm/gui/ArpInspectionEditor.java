/*
 * Edits the ARP inspection settings of one interface through an ArpInspectionPanel2 that holds an
 * enable checkbox and a flood checkbox. loadEntry copies an entry into the checkboxes. pdmValidate
 * reads them back into a new pending entry for the same interface, and takeEntry makes that
 * pending entry the current one. The flood checkbox follows the enable checkbox and is greyed out
 * while inspection is off. loadEntry must run before pdmValidate, because pdmValidate reads the
 * interface name from the current entry.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.config.ArpInspectionConfig;

import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ArpInspectionEditor implements Labelled, ItemListener {
	
	private ArpInspectionPanel2 arpPanel = new ArpInspectionPanel2();
	private ArpInspectionConfig currentEntry;
	private ArpInspectionConfig pendingEntry;
	
	private ActionListener actionListener;
	
	private String unusedText;
	
	private boolean arpEnabled;
	private boolean floodEnabled;
	
	public ArpInspectionEditor() {
		// Only the enable checkbox is watched; the flood state is read later, in pdmValidate.
		arpPanel.enableArpCheckbox.addItemListener(this);
	}
		
	public ArpInspectionPanel2 getPanel() {
		return arpPanel;
	}
	
	public boolean pdmValidate() {
		// gather the info
		arpEnabled = arpPanel.enableArpCheckbox.getState();
		floodEnabled = arpPanel.floodCheckbox.getState();
		
		pendingEntry = new ArpInspectionConfig(currentEntry.getInterfaceName());
		pendingEntry.setEnabled(arpEnabled);
		pendingEntry.setFlood(floodEnabled);	
	
		return true;
	}

	public void setActionListener(ActionListener listener) {
		actionListener = listener;
	}
	
	public void itemStateChanged(ItemEvent e) {
		if(e.getSource() == arpPanel.enableArpCheckbox) {
			boolean on = arpPanel.enableArpCheckbox.getState();
			arpPanel.floodCheckbox.setEnabled(on);
			// Toggling enable sets flood to match, so switching inspection on also checks flood.
			arpPanel.floodCheckbox.setState(on);
		}
	}

	public void loadEntry(ArpInspectionConfig entry) 
	{
		currentEntry = entry;
		arpPanel.arpLabel.setText("Edit ARP Inspection settings on the " + currentEntry.getInterfaceName() + " interface.");
		arpPanel.enableArpCheckbox.setState(currentEntry.isEnabled());
		arpPanel.floodCheckbox.setState(currentEntry.isFlood());
		arpPanel.floodCheckbox.setEnabled(currentEntry.isEnabled());
	}
		
	public ArpInspectionConfig takeEntry()
	{
		currentEntry = pendingEntry;
		pendingEntry = null;
		return currentEntry;
	}
	
	public boolean pdmCancel()
	{
		currentEntry = null;
		return true;
	}

	public String pdmGetHelpURL()
	{
		return "edit_arp_inspection_entry";
	}
	
	public boolean isModified()
	{
		return (currentEntry == null || !currentEntry.equals(pendingEntry));
	}	
	
}
