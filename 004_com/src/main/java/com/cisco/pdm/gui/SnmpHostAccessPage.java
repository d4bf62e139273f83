package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.SnmpHostConfig;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * 
 * Dialog content for adding/editing an SNMP host.
 * Implements Labelled interface to be used as a dialog page.
 * 
 */
public class SnmpHostAccessPage implements Labelled,ItemListener
{
	public final static String TITLE_ENTRY = "SNMP Host Access Entry";
	public final static String TITLE_ADD = "Add " + TITLE_ENTRY;
	public final static String TITLE_EDIT = "Edit " + TITLE_ENTRY;
	private final static int MODE_NEW = 0;
	private final static int MODE_EXISTING = 1;
	
	/**
	 * One panel per page; setEntry() repopulates it on each use.
	 */
	private SnmpHostPanel panel = new SnmpHostPanel();
	private SnmpHostConfig entry;
	private SnmpHostConfig originalEntry;
	
	private int mode;
	
	public SnmpHostAccessPage() 
	{
	    addListeners();
	}
	
	/**
	 * Registers the item listener for the trap checkbox.
	 */
	void addListeners() {
	    panel.trapCheckbox.addItemListener(this);
	}

	/**
	 * Returns the panel for this dialog page.
	 * @return
	 */
	public SnmpHostPanel getPanel()
	{
		return panel;
	}
	
	/**
	 * Returns the edited entry as an SnmpHostConfig object.
	 * @return
	 */
	public SnmpHostConfig getEntry()
	{
		return entry;
	}
	
	public void setOriginalEntry(SnmpHostConfig o)	{
	    // Stores a clone rather than the caller's reference, as the baseline for isChanged(). Null
	    // stays null.
	    this.originalEntry = o == null ? null : (SnmpHostConfig)o.clone();
	}
	
	/**
	 * Indicates whether properties of this host entry was changed.
	 * @return
	 */
	public boolean isChanged()
	{
		// Requires a non-null entry. New entries get one only after pdmValidate() succeeds, and a
		// failed validation may set it back to null.
		return !entry.equals(originalEntry);
	}
	
	/**
	 * Loads the panel with the specified SNMP host entry.
	 * @param entry
	 */
	public void setEntry(SnmpHostConfig entry)
	{
		this.entry = entry;
		setOriginalEntry(entry);

		// populate the interfaces
		FirewallUtils.populateChoiceAll(AppContext.getDevice(),panel.interfaceChoice);
		
		if (entry == null)
		{
			// New-entry defaults: device default community, version "1", port 162, poll and trap
			// both on.
			mode = MODE_NEW;
			panel.ipField.setText("");
			// set default community string from device model
			String community = 
			    AppContext.getDevice().getReferences().getSnmp().getCommunity();
			panel.communityField.setText(community);
			panel.snmpVersionChoice.select("1");
			panel.udpPortField.setText(Integer.toString(162));
			panel.pollCheckbox.setState(true);
			panel.trapCheckbox.setState(true);					
		}
		else
		{
			mode = MODE_EXISTING;			
			panel.interfaceChoice.select(entry.getHost());
			panel.ipField.setText(entry.getPrincipalText());
			panel.communityField.setText(entry.getCommunity());
			panel.snmpVersionChoice.select(entry.getVersion());
			panel.udpPortField.setText(Integer.toString(entry.getUdpPort()));
			panel.pollCheckbox.setState(entry.isPoll());
			panel.trapCheckbox.setState(entry.isTrap());
		}

		// setState() does not fire item events, so the port field is synced by hand here.
		setCommunityFieldsEnabled(panel.trapCheckbox);
	}
	
	/**
	 * Performs validation of the entered data once user selects Ok.
	 */
	public boolean pdmValidate()
	{
		String host = panel.interfaceChoice.getSelectedItem();
		String ip = panel.ipField.getText(); 
		String community = panel.communityField.getText();
		String version = panel.snmpVersionChoice.getSelectedItem();
		
		// The address is parsed only after it is known to be valid.
		if (!IpAddress.isValidAddress(ip))
		{
			FeatureFlags.showErrorAndFocus(panel,panel.ipField, "IP Address is not valid. ");
			return false;
		}
		
		IpAddress address = new IpAddress(ip);
		
		// At least one of poll or trap is required.
		if (!panel.pollCheckbox.getState() && !panel.trapCheckbox.getState())
		{
			FeatureFlags.showErrorAndFocus(panel,panel.pollCheckbox, "An SNMP Server Poll/Trap function must be specified.");
			return false;
		}
		
		if (!FeatureFlags.validateTextInput(panel,panel.udpPortField,162))
			return false;
		
		// parseInt relies on the port field having passed the check above.
		int port = Integer.parseInt(panel.udpPortField.getText());
		
		if (!FeatureFlags.validateTextInput((Object) panel,(Component) panel.communityField, 32, 5))
			return false;
		// An empty community falls back to the device default. If that is empty too, the user must
		// confirm, and the entry is then built with an empty community.
		if (community.length() <= 0)
		{
			// an empty community is allowed only if a default is configured
			community = AppContext.getDevice().getReferences().getSnmp().getCommunity();
			if (community.length() <= 0)
			{
				// no default community is configured, verify that empty community is ok
				if (FrameDialog.showLevelMessage(panel,"Warning",
					"You have not specified a Community String for the management " + 
					"station and there is no default Community String configured.  Do you want to continue?",
					1) != FrameDialog.RESULT_OK)
				{
					return false;
				}
				panel.communityField.requestFocus();
				panel.communityField.selectAll();
			}
		}
		
		// verify traps can be sent to outside interfaces
		if (panel.trapCheckbox.getState() && host.compareTo(AppContext.getDevice().findInsideInterface().getObjectName()) != 0)
		{
			if (FrameDialog.showLevelMessage(panel,"Warning",
				"Sending SNMP traps to a non-inside interface may be insecure. Do you want to continue?",
				1) != FrameDialog.RESULT_OK)
			{
				entry = null;
				return false;
			}			
		}
		
		// ensure the IP address and interface are unique
		entry = new SnmpHostConfig(host, address.toString(), community, 0, version, panel.pollCheckbox.getState(),
		                     panel.trapCheckbox.getState(), port, null);
		entry.setUseHost(true);
		// check uniqueness of both NEW and EXISTING mode entries.
		if(AppContext.getDevice().getReferences().getSnmp().containsTrapHostConfig(entry)) {
		    // In edit mode a match with the same object key as the original is the entry itself
		    // and is allowed. In new mode any match is rejected.
		    if((mode == MODE_EXISTING && !originalEntry.getObjectKey().equals(entry.getObjectKey()) )
		            || mode == MODE_NEW) {
		        FeatureFlags.showErrorAndFocus(panel,
				        panel.ipField,
				        "Another host has the same IP address on the same interface. Please make another selection. ");
                entry = null;
                return false;
            }
        }
		
		return true;
	}
	
	public void itemStateChanged(ItemEvent arg0) 
	{
		if (arg0.getSource() == panel.trapCheckbox)
		{
			setCommunityFieldsEnabled(panel.trapCheckbox);
		}		
	}
	
	/**
	 * Sets the UDP port textfield and its label enabled according 
	 * to the state of the trap checkbox.
	 * 
	 * @param trapCheckbox
	 */
	public void setCommunityFieldsEnabled(Checkbox trapCheckbox)
	{
		boolean enable = false;
		if (trapCheckbox.getState())
			enable = true;
		
		// enable UDP port field and label
		panel.udpPortField.setEnabled(enable);
		panel.udpPortField.setEditable(enable);
		panel.udpPortLabel.setEnabled(enable);
	}
	
	public boolean pdmCancel()
	{
		return true;
	}

	public String pdmGetHelpURL()
	{
	    return "ae_snmp_host_access_entry";
	}
}
