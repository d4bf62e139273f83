/*
 * Adds or edits one DNS server group through a DnsServersPanel form. setEntry picks the mode: a
 * null entry means add, with a placeholder group, while an existing group is cloned and its name
 * field locked. pdmValidate checks the form fields, and applyChanges copies them into the working
 * group, which getAttributes returns; the original object is not written in this class.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.config.DnsServerGroup;
import com.cisco.pdm.pdmdata.config.SystemConfig;

import java.awt.Component;
import java.awt.TextField;

import javax.swing.JTextField;

public class DnsServerGroupEditor implements EntryEditorControl {
	
	private DnsServersPanel form = new DnsServersPanel();
	private DnsServerGroup  originalGroup;
	private DnsServerGroup  workingGroup;
	private DnsServerListener formHelper = new DnsServerListener(form);

	/*
	 * registry of group names to verify uniqueness
	 */
	private HashCollection groupRegistry;
	
	public DnsServerGroupEditor(HashCollection groupRegistry) {

		// The registry is keyed by group name and consulted only in add mode, since an edited
		// group keeps its name.
		this.groupRegistry = groupRegistry;
	}

	public Object getAttributes() {

		return workingGroup;
	}

	public String getTitle() {

		// originalGroup is null exactly when setEntry was given null, that is, in add mode.
		return (originalGroup == null)
			? "Add DNS Server Group" : "Edit DNS Server Group"; 
	}

	public Component getComponent2() {

		return form;
	}

	public boolean isValid() {

		// must be modified to be valid
		//
		return !workingGroup.equals(originalGroup);
	}

	public boolean pdmCancel() {
		
		return true;
	}

	public String pdmGetHelpURL() {
		
		return "dns_client_add";
	}

	public boolean pdmValidate() {
		
		String message = null;
		Component badField = null;
		
		String newName = form.nameField.getText().trim();
		String newDomain = form.domainField.getText().trim();	
		int newTimeout = form.timeoutField.getIntValue();
		int newRetries = form.retriesField.getIntValue();

		// The checks form an else-if chain, so only the first failure is reported, e.g. a
		// duplicate name together with a bad timeout reports only the name.
		if ((originalGroup == null) && 
				(groupRegistry.get(newName) != null)) {

			message = newName 
					+ " is already used by an existing DNS Server Group. "
					+ "Please enter a different name.";
			badField = form.nameField;
		}

		else if (!DnsServerGroup.isValidTimeout(newTimeout)) {

			message = "The Timeout should be between 1 and 30";
			badField = form.timeoutField;
		}

		else if (!DnsServerGroup.isValidRetries(newRetries)) {

			message = "The Retries should be between 0 and 10";
			badField = form.retriesField;
		}

		else if (!SystemConfig.isValidDomainName(newDomain)) {

			message = 
					"The Domain Name is not valid.\n"  +
					"The Domain Name can contain only letters, digits, and " +
					"the characters '.' or '-'.  It can consist " +
					"of multiple sections, each separated by a '.'.  Each " +
					"section must start and end with a letter or digit.";
			badField = form.domainField;
		}

		if (message != null) {
			PromptDialog.displayMessage(form,
				message, 2);
			// The bad field may be a Swing or an AWT text field; selecting its text and focusing
			// it lets the user retype straight away.
			if (badField instanceof JTextField) {
				((JTextField)badField).selectAll();
			}
			else if (badField instanceof TextField) {
				((TextField)badField).selectAll();
			}
			badField.requestFocus();
			return false;
		}
		
		return true;
	}

	public void applyChanges() {

		// Only a new group takes its name from the form; in edit mode the name field is disabled
		// and the cloned name stands.
		if (originalGroup == null) {
			workingGroup.setGroupName(form.nameField.getText().trim()); 
		}

		workingGroup.setDomainName(form.domainField.getText().trim());
		// Parses the raw field text with Integer.parseInt, which throws NumberFormatException on
		// text that is not a plain integer, including text with surrounding spaces.
		workingGroup.setRetries(Integer.parseInt(form.retriesField.getText())); 
		workingGroup.setTimeout(Integer.parseInt(form.timeoutField.getText())); 
	}


	public void setEntry(Object object) {

		originalGroup = (DnsServerGroup)object; 
		
		if (object != null) {
			// Edits go to the clone so that isValid can compare it with the untouched original.
			workingGroup = (DnsServerGroup)originalGroup.clone(); 
			form.nameField.setText(originalGroup.getGroupName());
			form.nameField.setEnabled(false);	
		}
		else {
			// The "temp" name is only a placeholder; applyChanges replaces it with the entered
			// name.
			workingGroup = new DnsServerGroup("temp");  
		}
		form.retriesField.setText("" + workingGroup.getRetries());
		form.timeoutField.setText("" + workingGroup.getTimeout());
		form.domainField.setText(workingGroup.getDomainName());
		// The server list is handed to the helper listener, which is bound to the same form.
		formHelper.setServers(workingGroup.getServers());
	}

}
