/*
 * Backs the add/edit dialog for one OSPF summary address. With no address, it offers the device's
 * process IDs and empty fields. With an existing address, it locks the process, netmask and IP
 * fields and shows the entry's tag and advertise state. pdmValidate runs its checks in order and,
 * at the first failure, shows a message and focuses that field. Only when every check passes does
 * it call applyChanges, which for an add creates a SummaryAddress and adds it to the chosen
 * process. getSummary then hands that object to the caller.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.widgets.LabeledTextField;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.SummaryAddress;

import java.awt.Component;
import java.awt.Panel;

public final class SummaryAddressEditor implements Labelled
{
	private SummaryAddressPanel                   panel;
	/**
	 * A null value means add mode. applyChanges replaces it with the newly created entry, so
	 * getSummary is non-null after a successful add.
	 */
	private com.cisco.pdm.pdmdata.ospf.SummaryAddress address = null;

public SummaryAddressEditor(com.cisco.pdm.pdmdata.ospf.SummaryAddress address) {
	super();
	panel = new SummaryAddressPanel();
	this.address = address;
	initFields();
	populateFields();
}
public boolean pdmCancel()
{
	return true;
}
public String pdmGetHelpURL()
{
	return "ae_summary_address";
}
private void initFields()
{
	// The IP field is wrapped with the characters digits, dot and slash, and the value 15.
	new LabeledTextField(
		"0123456789./",
		null,
		panel.ipField,
		15
		);
}
public boolean pdmValidate() 
{
	String    msg       = null;
	Component component = null;
	String    pidString = panel.processChoice.getSelectedItem();
	// The process ID is parsed before any check, because the duplicate check further down needs
	// it.
	int       pid       = Integer.parseInt(pidString);
	String    netmask   = panel.netmaskField.getSelectedText().trim();
	String    ipAddr    = panel.ipField.getText().trim();
	com.cisco.pdm.pdmdata.ospf.OspfManager ospfData = AppContext.getDevice().getReferences().getOspfManager();

	if (OspfProcess.parseProcessId(pidString) != 0)
	{
		msg       = "Please enable an OSPF Process or select one from drop-down list.";
		component = panel.processChoice;
	}
	else if (!IpAddress.isValidAddress(ipAddr)) 
	{
		msg       = "IP Address is not valid. ";
		component = panel.ipField;
	}
	else if (!SubnetMask.isValidMask(netmask))
	{
		msg       = "Netmask is not valid. ";
		component = panel.netmaskField;
	}
    else if (SummaryAddress.validateTagString(panel.tagField.getText().trim()) != 0)
	{
		msg       = MessageStrings.ospfTagRangeMessage;
        component = panel.tagField;
	}
	else if ((address == null)
		&& (ospfData
			.getProcessById(pid)
				.getSummaryAddress(ipAddr, netmask)
			!= null)
		)
	{
		msg = "IP Address "
			+ ipAddr
			+ " already exists in OSPF process "
			+ pidString
			+ ".";

		component = panel.processChoice;
	}
	
	if (msg != null)
	{
		PromptDialog.displayMessage(
			panel,
			msg,
			2
			);

			// Every branch that sets msg also sets component, so a focus target is always present
			// here.
			component.requestFocus();

		return false;
	} // if invalid
	else
	{
		applyChanges();
	}
	
	return true;
}
private void populateFields() 
{
	if (address != null)
	{
		panel.processChoice.removeAll();
		panel.processChoice.addItem("" + address.getModeIndex());
		panel.processChoice.setEnabled(false);
	
		String netmask = address.getNetmask().toString();
		// The netmask is selected, added to the list if absent, then selected again, so the
		// selection can take effect once the item exists.
		panel.netmaskField.selectNetmask(netmask);
		panel.netmaskField.addItemIfAbsent(netmask);
		panel.netmaskField.setEnabled(false);
		panel.netmaskField.selectNetmask(netmask);

		panel.ipField.setText(address.getIpAddress().toString());
		panel.ipField.setEnabled(false);

		// advertise
		panel.advertiseBox.setState(!address.isNotAdvertise());

		// tag
		String tagText = address.getTagString();
		panel.tagField.setText(tagText);
	}
	else
	{
		panel.processChoice.setEnabled(true);
		
		loadProcessChoices();
	    panel.processChoice.setEnabled(true);

		panel.netmaskField.clearSelection();
		panel.netmaskField.setEnabled(true);

	    panel.ipField.setText("");
		panel.ipField.setEnabled(true);

		// advertise
		panel.advertiseBox.setState(true);

		// tag
		panel.tagField.setText("");
	} // if loading an existing summary address
}
private void applyChanges() {
	String tagStr = panel.tagField.getText().trim();
	long tag;


	// An empty tag field is stored as -1. Anything else goes through Long.parseLong, which
	// pdmValidate runs only after validateTagString has returned 0.
	if (tagStr.length() == 0)
		tag = -1;
	else
	    tag = Long.parseLong(tagStr);
	
	// Only in add mode is a new entry built from the form and added to the chosen process. Edit
	// mode changes only the tag and advertise flag of the existing object.
	if (address == null)
	{
		com.cisco.pdm.pdmdata.ospf.OspfManager ospfData = AppContext.getDevice().getReferences().getOspfManager();

		int pid = Integer.parseInt(panel.processChoice.getSelectedItem());

		String ipAddress = panel.ipField.getText().trim();
		String netmask   = panel.netmaskField.getSelectedText();

		// add this summary address to the process
		address = new com.cisco.pdm.pdmdata.ospf.SummaryAddress (
			new IpAddress(ipAddress),
			new SubnetMask(netmask),
			pid
			);

		ospfData
			.getProcessById(pid)
				.addSummaryAddress(address);
	} // if new 
	// Both add and edit paths reach these two setters, so the tag and advertise state always come
	// from the form.
	address.setTag(tag);
	address.setNotAdvertise(!panel.advertiseBox.getState());
}
Panel getPanel() {
	return panel;
}
com.cisco.pdm.pdmdata.ospf.SummaryAddress getSummary() {
	return address;
}
private void loadProcessChoices() {
	panel.processChoice.removeAll();

	com.cisco.pdm.pdmdata.ospf.OspfManager ospfData   = AppContext.getDevice().getReferences().getOspfManager();
	String[] ids = ospfData.getAllProcessIds();
	int i = 0;
	for ( ; i < ids.length; i++)
	{
		panel.processChoice.addItem(ids[i]);
	}

	panel.processChoice.getSelectedItem();
}
}
