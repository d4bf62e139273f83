package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.config.SnmpV3User;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.settings.GroupEntry;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handles the USM group table. It blocks edit and delete while SNMP users reference the group, and
 * disables both buttons for the built-in groups.
 */
public class UsmGroupButtonHandler extends AbstractProfileTablePanel implements ListSelectionListener {
	ButtonTablePanel buttonPanel;
	UsmGroupButtonHandler(ButtonTablePanel buttonPanel, ManagerApplet configContext, JButton groupButton) {
		super(new ActionButtonSet(buttonPanel.table, buttonPanel.addButton, buttonPanel.editButton, buttonPanel.deleteButton), configContext);
		registerButton(groupButton);
		this.buttonPanel=buttonPanel;
		// The listener is registered after buttonPanel is assigned, because valueChanged reads
		// that field.
		buttonPanel.table.getSelectionModel().addListSelectionListener(this);
	}

	@Override
	protected ConfigPage createConfigPage() {
		return new SnmpUsmGroupPage();
	}

	@Override
	protected AbstractTableModel createEditor() {
		return new GroupTableModel();
	}

	protected KeyedCollection<GroupEntry> getUsmUsers() {
		KeyedCollection<GroupEntry> retVal;
		FireWallDevice fwd = MainFrameController.currentDevice();
		retVal = fwd.getSnmpSettings().getUsmGroupSettings().getGroups();
		return retVal;

	}
	@Override
	public void onEdit() {
		if (!isBlockedByUsers("edit")) {
			super.onEdit();
		}
	}
	@Override
	protected void onDelete() {
		if (!isBlockedByUsers("delete")) {
			super.onDelete();
		}
	}

	private boolean isBlockedByUsers(String action) {
		// Assumes a row is selected.
		GroupEntry ue = (GroupEntry) buttonPanel.table.getListModel().getRow(buttonPanel.table.getSelectedRow());
		java.util.List<SnmpV3User> users = MainFrameController.currentDevice().getSnmpUserSettings().getUsers();

		// The first user whose group name matches, compared case-sensitively, produces one error
		// dialog and blocks the action.
		for (SnmpV3User e : users) {
			if (ue.getName().equals(e.getGroupName())) {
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
		// Intermediate events are ignored. With no selection (-1), the buttons keep their last
		// state.
		if (e.getValueIsAdjusting())
			return;
		if(buttonPanel.table.getSelectedRow()==-1)
			return;
		GroupEntry ue = (GroupEntry) buttonPanel.table.getListModel().getRow(buttonPanel.table.getSelectedRow());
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
