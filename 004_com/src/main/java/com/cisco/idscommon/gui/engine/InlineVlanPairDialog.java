/*
 * Dialog for adding or editing one inline VLAN pair held by an InterfaceManager, opened from an
 * InlineVlanPairsPage. load must run first: it stores the manager and, by the inherited result
 * mode, creates a fresh pair or clones the given one into subInterface, then fills the form panel.
 * onOk validates the form, reads it into that working copy, applies it to the manager, tells the
 * parent page to update and closes. In edit mode the original pair changes only after a successful
 * OK, when copyToOriginal writes the clone's fields back into it; closing clears all stored
 * references.
 */
package com.cisco.idscommon.gui.engine;

import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.interfaces.InlineVlanPair;
import com.cisco.idscommon.data.interfaces.InterfaceManager;
import com.cisco.idscommon.gui.components.StandardDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

/**
 * InlineVlanPairDialog is the dialog for the VLAN pair section in
 * inline page.
 */

public class InlineVlanPairDialog extends StandardDialog
{

	/**
	 * Dialog key handed to the StandardDialog constructor.
	 */
	public static final String SET_INLINE_VLAN_PAIR_KEY = "setInlineVlanPair";
	private InterfaceManager interfaceConfig = null;
	private InlineVlanPair originalSubInterface = null;
	/**
	 * Working copy that the form is read into; in edit mode it is a clone, so a cancelled edit
	 * leaves the original untouched.
	 */
	private InlineVlanPair subInterface = null;
	private InterfacePairFormPanel panel = null;
	
	private InlineVlanPairsPage parent = null;

	public InlineVlanPairDialog(Frame owner, InlineVlanPairsPage parent) {
		super(owner, SET_INLINE_VLAN_PAIR_KEY);
		this.parent = parent;
		initLayout();
	}

	/**
	 * A null manager is rejected with IllegalArgumentException; failures while creating, cloning
	 * or populating are shown in a message dialog instead of being thrown.
	 */
	public void load(Vector selectItems, InterfaceManager interfaceMan,
			InlineVlanPair e) {

		if (interfaceMan == null)
			throw new IllegalArgumentException();

		interfaceConfig = interfaceMan;

		try {
			// Mode 0 adds a new pair, mode 1 edits the given one.
			if (result == 0) {
				originalSubInterface = null;
				subInterface = interfaceConfig.createInlineVlanPair();
			} else if (result == 1) {
				originalSubInterface = e;
				subInterface = (InlineVlanPair) e.clone();
			}
			populateFields(selectItems);
		} catch (Exception ed) {
			MessageDialog.displayMessage(getOwner(), ed.getMessage(), 2);
		}
	}

	/**
	 * Interface name comes from the choice in add mode and from the read-only label in edit mode.
	 * VLAN values are compared as trimmed strings, so "10" and "010" count as different.
	 */
	public void validateFields() throws Exception {
		String message = "";
		String interfaceName = "";
		if (result == 0) {
			interfaceName = panel.subinterfaceChoice.getSelectedItem();
			if (interfaceName == null
					|| interfaceName.length() == 0)
				throw new Exception("No interface has been selected.");
		} else
			interfaceName = panel.interfaceNameValue.getText();
		String subInterfaceID = panel.subinterfaceField.getText().trim();
		String vlan1 = panel.vlan1Field.getText().trim();
		String vlan2 = panel.vlan2Field.getText().trim();
		
		if (subInterfaceID.length() == 0 || vlan1.length() == 0
				|| vlan2.length() == 0)
			throw new Exception("All the required fields cannot be empty.");

		else if (vlan1.equals(vlan2))
				throw new Exception("VLAN 1 and VLAN 2 cannot use same number.");

		else {
		    checkDuplicateVlan(interfaceName, subInterfaceID, vlan1, vlan2);
		}
	}
	
	/**
	 * Scans every pair on the same interface. In edit mode it skips the entry whose subinterface
	 * number matches the original's, so the pair being edited does not clash with itself. A
	 * subinterface clash replaces any VLAN messages collected so far and stops the scan. VLAN
	 * clashes accumulate across entries, so a VLAN used by two pairs is reported twice.
	 */
	private void checkDuplicateVlan(String interfaceName, String subInterfaceID, String vlan1, String vlan2) throws Exception  {
	    String message = "";
		Enumeration e = interfaceConfig.elements();
		while (e.hasMoreElements()) {
			InlineVlanPair li = (InlineVlanPair) e.nextElement();
			if (interfaceName.equals(li.getInterfaceName())) {
				if (result == 0
						|| (result == 1 && !li
								.getSubinterfaceNumber().equals(originalSubInterface.getSubinterfaceNumber()))) {
					if (subInterfaceID.equals(li.getSubinterfaceNumber())) {
						message = "Subinterface number  '" + subInterfaceID
								+ "'  already exists in " + interfaceName
								+ ".  Please choose different number.\n";
						break;	
					}
					
					if (vlan1.equals(li.getVlan1()) || vlan1.equals(li.getVlan2()))
						message += "The VLAN ID '" + vlan1
								+ "' is in use.\n";
					
					if (vlan2.equals(li.getVlan1()) || vlan2.equals(li.getVlan2()))
						message += "The VLAN ID '" + vlan2
								+ "' is in use.\n";
				}
			}
		}
		if (message.length() != 0)
			throw new Exception(message);

	}
	
	/**
	 * Validation runs before readInto, so invalid input never reaches the working copy. Any
	 * exception shows an error and leaves the dialog open, because onWindowClosing is reached only
	 * on success.
	 */
	public void onOk(ActionEvent e) {
		try {
			validateFields();
			readInto(subInterface);
			if (hasChanges()) {
				if (result == 1) {
					// The manager swaps the entries first; copyToOriginal then updates the
					// original object, so callers still holding it see the new values.
					interfaceConfig.replaceSubinterface(
							originalSubInterface, subInterface);
					copyToOriginal();
				} else {
					interfaceConfig.updateSubinterface(subInterface);
					interfaceConfig.updateSubinterface(subInterface);
				}
				parent.updateFromDialog();
			}

			onWindowClosing();

		} catch (Exception ed) {
			MessageDialog.displayMessage(getOwner(), ed.getMessage(), 2);
		}

	}
	
	public void onWindowClosing() {
		clearReferences();
		dispose();
	}
	
	private void clearReferences() {
		interfaceConfig = null;
		originalSubInterface = null;
		subInterface = null;
	}
	
	/**
	 * After an edit this is the original, already updated in place. Once the dialog closes,
	 * clearReferences has nulled both fields, so it returns null.
	 */
	public InlineVlanPair getSubInterface() {
		if (result == 1)
			return originalSubInterface;
		else
			return subInterface;
	}
	private boolean hasChanges() {
		if (result == 1)
			return !(originalSubInterface.equals(subInterface));
		else
			return true;
	}
	
	private void copyToOriginal() {
		originalSubInterface.setInterfaceName(subInterface.getInterfaceName());
		originalSubInterface.setSubinterfaceNumber(subInterface.getSubinterfaceNumber());
		originalSubInterface.setVlan1(subInterface.getVlan1());
		originalSubInterface.setVlan2(subInterface.getVlan2());
		originalSubInterface.setDescription(subInterface.getDescription());
		originalSubInterface.propagateModified();
	}
	
	/**
	 * The interface name is set only in add mode; an edited clone keeps the name it had.
	 */
	private void readInto(InlineVlanPair e) {

		if (result == 0) {
			e.setInterfaceName(panel.subinterfaceChoice
					.getSelectedItem());
		}
		e.setSubinterfaceNumber(panel.subinterfaceField.getText().trim());
		e.setVlan1(panel.vlan1Field.getText().trim());
		e.setVlan2(panel.vlan2Field.getText().trim());
		e.setDescription(panel.descriptionField.getText().trim());
	}
	
	/**
	 * Add mode shows the choice, filled from each element's toString with the first item selected.
	 * Edit mode shows the interface name as a fixed label.
	 */
	private void populateFields(Vector selectItems) {
		if (result == 0) {
			panel.interfaceNameValue.setVisible(false);
			panel.subinterfaceChoice.setVisible(true);
			panel.subinterfaceChoice.removeAll();
			for (int i = 0; i < selectItems.size(); i++) {
				panel.subinterfaceChoice.addItem(selectItems.get(i)
						.toString());
			}
			if (panel.subinterfaceChoice.getItemCount() > 0) {
				panel.subinterfaceChoice.select(0);
			}
		} else {
			panel.interfaceNameValue.setVisible(true);
			panel.subinterfaceChoice.setVisible(false);
			panel.interfaceNameValue.setText(subInterface
					.getInterfaceName());
		}
		panel.subinterfaceField.setText(subInterface
				.getSubinterfaceNumber());
		panel.vlan1Field.setText(subInterface.getVlan1());
		panel.vlan2Field.setText(subInterface.getVlan2());
		panel.descriptionField.setText(subInterface.getDescription());
	}

	private void initLayout() {
		setSize(new Dimension(420, 320));

		panel = new InterfacePairFormPanel(this);
		add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

	}
}
