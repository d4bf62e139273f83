/*
 * Drives the add, edit and delete buttons of the SNMP USM group table through TableEditPane, with
 * a separate button as the save button. Edit and delete first check whether any entry in the
 * device's trap hosts has a user name equal to the selected group's name; if so an error is shown
 * and the action stops. On each settled selection the three built-in groups get their edit and
 * delete buttons disabled, and any other group gets them enabled.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.config.SnmpV3User;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.config.SnmpGroup;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UsmGroupButtonHandler extends TableEditPane implements ListSelectionListener {
	ButtonListPanel buttonPanel;
	/**
	 * Registers for selection events only after super has set up the button set, so valueChanged
	 * can override the states super chose.
	 */
	UsmGroupButtonHandler(ButtonListPanel buttonPanel, ManagerApplet configContext, JButton groupButton) {
		super(new ActionButtonSet(buttonPanel.table, buttonPanel.addButton, buttonPanel.editButton, buttonPanel.deleteButton), configContext);
		setSaveButton(groupButton);
		this.buttonPanel=buttonPanel;
		buttonPanel.table.getSelectionModel().addListSelectionListener(this);
	}

	@Override
	protected EditableItem createEntryController() {
		return new SnmpUsmGroupPage();
	}

	@Override
	protected BoundTableModel createBoundModel() {
		return new GroupTableModel();
	}

	/**
	 * Reads the current device's SNMP users on every call, so the result follows the device now
	 * selected.
	 */
	protected KeyedCollection<SnmpGroup> getUsmUsers() {
		KeyedCollection<SnmpGroup> retVal;
		com.cisco.pdm.pdmdata.Firewall fwd = MainFrameController.currentDevice();
		retVal = fwd.getExtraSettings().getSnmpConfig().getUsers();
		return retVal;

	}
	@Override
	public void editEntry() {
		if (!isBlockedByUsers("edit")) {
			super.editEntry();
		}
	}
	@Override
	protected void deleteEntry() {
		if (!isBlockedByUsers("delete")) {
			super.deleteEntry();
		}
	}

	/**
	 * Returns true at the first trap-host entry whose user name equals the selected group's name,
	 * after showing an error that names the action; for example a group "grp1" with one entry
	 * named "grp1" blocks both edit and delete.
	 */
	private boolean isBlockedByUsers(String action) {
		SnmpGroup ue = (SnmpGroup) buttonPanel.table.getEntryModel().getRowAt(buttonPanel.table.getSelectedRow());
		java.util.Collection<SnmpV3User> users = MainFrameController.currentDevice().getExtraSettings().getSnmpConfig().getTrapHosts().getObjects();

		for (SnmpV3User e : users) {
			if (ue.getName().equals(e.getUserName())) {
				String msg = "There are SNMP V3 users associated with this USM group name.\nPlease delete those entries before trying to " + action
						+ " the USM group name";
				JOptionPane.showMessageDialog(buttonPanel, msg, "Error", JOptionPane.ERROR_MESSAGE);
				return true;
			}
		}

		return false;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// The table pane's own selection update (its actions) runs first; the built-in groups'
		// buttons are then turned off below.
		super.valueChanged(e);
		// Intermediate selection changes are ignored; only the final one changes the buttons.
		if (e.getValueIsAdjusting())
			return;
		// With nothing selected the button states set by super are left as they are.
		if(buttonPanel.table.getSelectedRow()==-1)
			return;
		SnmpGroup ue = (SnmpGroup) buttonPanel.table.getEntryModel().getRowAt(buttonPanel.table.getSelectedRow());
		// Built-in groups cannot be edited or deleted
		if(ue.getName().equals("Authentication_Only")||ue.getName().equals("No_Authentication_No_Encryption")||ue.getName().equals("Authentication&Encryption")) {
			buttonPanel.editButton.setEnabled(false);
			buttonPanel.deleteButton.setEnabled(false);
		}
		else {
			buttonPanel.editButton.setEnabled(true);
			buttonPanel.deleteButton.setEnabled(true);
		}
		
		
	}

}
