/*
 * Backs the add and edit dialog for one ISIS administrative distance entry, driving a
 * DistancePanel form. initialize must run first: it stores the mode and the owning DistanceList,
 * refills the access list choices and, in edit mode, loads the chosen entry into the form.
 * isActive then checks the input against that list. reset builds a new Distance from the form and
 * adds it to the list, and getEditedValue and isModified3 read that entry. The two radio buttons
 * call back into actionPerformed, so the address widgets are enabled only when an entry is tied to
 * an IP address.
 */
package com.cisco.pdm.isis;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.isis.Distance;
import com.cisco.pdm.pdmdata.isis.DistanceList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class DistanceEditor implements EditableItem, ActionListener {
	private DistanceList distances;
	private Distance newEntry;
	private int mode;
	/**
	 * Set only in edit mode; it stays null when adding, so the duplicate checks in isActive then
	 * exclude no entry.
	 */
	private Distance originalEntry;
	private final DistancePanel form = new DistancePanel();

	DistanceEditor(ManagerApplet context) {
		form.ipDerivedRadio.addActionListener(this);
		form.ipAddressRadio.addActionListener(this);
		// Starting on the derived choice and calling updateFieldStates leaves the address, mask,
		// access list and Manage widgets disabled until the address radio is picked.
		form.ipDerivedRadio.setSelected(true);
		form.distanceField.setName("Distance");
		updateFieldStates();
	}

	public boolean isActive() {
		// The distance must lie between 1 and 255 before anything else is checked; a failed check
		// stops here.
		if (!MessageDialogs.validateInputField(form, form.distanceField, 1, 255))
			return false;
		String address = form.addressField.getText().trim();
		String mask = form.maskField.getSelectedMask().trim();
		if (form.ipAddressRadio.isSelected()) {
			if (!AsdmDeviceUtils.validateIpAndMask(form, form.addressField, form.maskField)) {
				return false;
			}
			IpAddress addr = new IpAddress(address);
			if (!addr.sameAddress(addr.networkAddress(new Netmask(mask)))) {
				StandardDialog2.showMessage(this, "The IP Address " + address + " does not match with Netmask " + mask, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			for (Distance distance : distances) {
				// Comparing by identity with originalEntry lets an edited entry keep its own
				// address without counting as a duplicate.
				if (distance.getSourceAddress().equals(address) && distance != originalEntry) {
					StandardDialog2.showMessage(this, "An entry already exists for the IP address entered.", JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}
		} else {
			for (Distance distance : distances) {
				// Only one derived-route entry may exist in the list, apart from the one being
				// edited.
				if (distance.isIp() && distance != originalEntry) {
					StandardDialog2.showMessage(this, "An entry already exists for the IP derived routes.", JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}
		}
		return true;
	}

	public boolean isCancelAllowed() {
		return true;
	}

	public String getCaption() {
		return "ae_isis_distance";
	}

	public String getTitle() {
		return (mode == 2 ? "Edit" : "Add") + " Distance";
	}

	public Component getComponent2() {
		return form;
	}

	public void initialize(int mode, Object item, Object owner) {
		this.mode = mode;
		this.distances = (DistanceList) owner;
		populateAccessLists();
		// 2 = edit mode
		if (mode == 2) {
			originalEntry = (Distance) item;
			form.distanceField.setIntValue(originalEntry.getDistance());
			form.ipDerivedRadio.setSelected(originalEntry.isIp());
			form.addressField.setText(originalEntry.getSourceAddress());
			form.maskField.setText(originalEntry.getSourceWildcard());
			form.accessListCombo.setSelectedItem(originalEntry.getAccessList());
			form.ipAddressRadio.setSelected(!originalEntry.isIp());
			// Calling setSelected on the radios does not fire an action event, so the widget
			// states are refreshed here by hand.
			updateFieldStates();
		}
	}

	public void reset() {
		// Reads the form as it stands after isActive has passed. In derived mode the address,
		// wildcard and access list stay empty, and the two-argument constructor is used.
		int distance = form.distanceField.getIntValue();
		boolean ipDerived = form.ipDerivedRadio.isSelected();
		String address = "";
		String wildcard = "";
		String acl = "";
		if (ipDerived) {
			newEntry = new Distance(distance, ipDerived);
		} else {
			address = form.addressField.getText().trim();
			wildcard = form.maskField.getSelectedItem().toString();
			acl = form.accessListCombo.getSelectedItem().toString();
			newEntry = new Distance(distance, address, wildcard, acl);
		}
		// The new entry goes straight into the owning list, and getEditedValue hands back this
		// same object.
		distances.addDistance(newEntry);
	}

	public Object getEditedValue() {
		return newEntry;
	}

	public boolean isModified3() {
		// In add mode originalEntry is null, so the new entry is compared against null.
		return !Validator2.areEqual(newEntry, originalEntry);
	}

	private void populateAccessLists() {
		JComboBox combo = form.accessListCombo;
		// The current choice is captured before clearing, so a rebuild can restore it when that
		// item is present again.
		Object selected = combo.getSelectedItem();
		combo.removeAllItems();
		// "-- None --" is always the first choice, ahead of the access list names.
		combo.addItem("-- None --");
		for (AccessList accessList : Firewall.getInstance().getAccessListManager()) {
			if (accessList.size() == AccessListManager.TYPE_STANDARD) {
				combo.addItem(accessList.getName());
			}
		}
		if (selected != null) {
			combo.setSelectedItem(selected);
		}
	}

	public void updateFieldStates() {
		// One flag drives all four address-related widgets, so they are enabled or disabled
		// together.
		boolean ipAddress = form.ipAddressRadio.isSelected();
		form.addressField.setEnabled(ipAddress);
		form.maskField.setEnabled(ipAddress);
		form.accessListCombo.setEnabled(ipAddress);
		form.manageButton.setEnabled(ipAddress);
	}

	public void actionPerformed(ActionEvent e) {
		// The source check makes sure only the two radio buttons trigger a refresh.
		if (e.getSource() == form.ipDerivedRadio || e.getSource() == form.ipAddressRadio) {
			updateFieldStates();
		}
	}
}
