/*
 * Edits one WCCP redirect entry, an interface name paired with a service group name, in a
 * ServiceGroupPanel form driven through EditableItem. The expected order is initialize first,
 * which fills both combos from the current device and, when mode is 2, selects the original
 * entry's values; isActive then checks the choices, builds currentEntry and rejects a missing
 * service group or a key already present in definedGroups; getEditedValue and isModified3 then
 * read the result. The form's new button calls actionPerformed, which opens a service group
 * chooser and refills the list.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.WccpRedirect;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

class WccpRedirectionEditor implements EditableItem, ActionListener {
	/**
	 * Mode 2 means editing an existing entry; any other value is treated as adding, both in the
	 * title and in the duplicate-key check.
	 */
	private int mode;
	private ServiceGroupPanel form = new ServiceGroupPanel();
	WccpRedirect originalEntry = null;
	WccpRedirect currentEntry = null;
	private KeyedCollection definedGroups;
	private ManagerApplet owner;
	
	
	public WccpRedirectionEditor(KeyedCollection definedGroups, ManagerApplet owner) {
		this.definedGroups = definedGroups;
		this.owner = owner;
		// This editor listens to the form's new button, so a click reaches actionPerformed.
		form.newButton.addActionListener(this);
	}

	@Override
	public void reset() {
	}

	@Override
	public String getTitle() {
		return mode == 2 ? "Edit WCCP Redirection" : "Add WCCP Redirection";
	}

	@Override
	public Component getComponent2() {
		return form;
	}

	@Override
	public Object getEditedValue() {
		return currentEntry;
	}

	@Override
	public boolean isModified3() {
		// True when there is no original entry or when the built entry differs from it; in edit
		// mode, keeping the same interface and group gives false.
		return originalEntry == null || !originalEntry.equals(currentEntry);
	}

	@Override
	public void initialize(int mode, Object item1, Object item2) {
		this.mode = mode;
		originalEntry = (WccpRedirect) item1;
		// The interface list comes from the current device, with the filter flag set to true.
		AsdmDeviceUtils.populateInterfaceComboFiltered(MainFrameController.currentDevice(), form.interfaceCombo, true);
		// Both lists are filled before the mode 2 selection below, so the original names can be
		// found in them.
		populateServiceGroups();

		// mode 2 edits an existing entry
		if(mode == 2) {
			form.interfaceCombo.setSelectedItem(originalEntry.getInterfaceName());
			form.serviceGroupCombo.setSelectedItem(originalEntry.getServiceName());
		}
	}

    private void populateServiceGroups() {
		Enumeration e = MainFrameController.currentDevice().getBookmarkList().getKeyEnumeration();
		// Clearing first means repeated calls, such as after the chooser, do not add duplicate
		// entries.
		form.serviceGroupCombo.removeAllItems();

		while (e.hasMoreElements())
			form.serviceGroupCombo.addItem((String) e.nextElement());
    }

	@Override
	public boolean isActive() {
		String interfaceName = (String) form.interfaceCombo.getSelectedItem();
		String serviceGroupName = (String) form.serviceGroupCombo.getSelectedItem();
		
		// The selection is null when the combo is empty or nothing is selected; the message is
		// shown, focus goes to the combo and the dialog stays open.
		if(serviceGroupName == null) {
			StandardDialog2.showMessage(this,
			"Please specify a service group.", 2);
			form.serviceGroupCombo.requestFocus();
			return false;			
		}

		// The entry is built before the duplicate check because the check needs its key.
		currentEntry = new WccpRedirect(interfaceName, serviceGroupName);

		// If we're creating or changing the key, then make sure its unique.
		boolean checkKey = true;

		// When editing, the key is checked only if it changed, because an unchanged key matches
		// the entry's own record in definedGroups.
		if( mode == 2)
			checkKey = !originalEntry.getObjectKey().equals(currentEntry.getObjectKey());

		if(checkKey && definedGroups.containsKey(currentEntry.getObjectKey())) {
			StandardDialog2.showMessage(this, "Service group " + serviceGroupName +
									" is already defined for interface " + interfaceName + ".",
				2);
			// Clearing the entry on a duplicate makes getEditedValue return null after a failed
			// check.
			currentEntry = null;
			return false;
		}
		return true;		
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
//    Browse for a Service Group.
		String serviceGroupName = ServiceGroupPanel2.chooseServiceGroup(owner);
		// The list is rebuilt after the chooser returns so that a newly defined group can appear,
		// and the chosen name is then selected again.
		populateServiceGroups();
		form.serviceGroupCombo.setSelectedItem(serviceGroupName);
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		// The same caption is returned in add and edit mode.
		return "wccp_red_add";
	}
}
