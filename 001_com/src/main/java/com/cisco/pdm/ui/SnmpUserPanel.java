/*
 * Lists SNMPv3 users and user groups in a sortable tree table and drives adding, editing and
 * deleting them. A split Add button offers separate user and group actions, and each action
 * refuses to start while the SNMP config holds no users. Edit and delete are enabled only for rows
 * that carry a user, and checkInUse blocks either action while an SNMP host entry still refers to
 * that user or group. A document listener on the inherited input field forwards edits to
 * onDetailsChanged, and onAdd detaches it while filling the field programmatically. A refresh
 * reloads the tree model first and then runs the superclass refresh.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.settings.DhcpModule;
import com.cisco.pdm.pdmdata.config.SnmpConfig;
import com.cisco.pdm.pdmdata.config.SnmpHostConfig;
import com.cisco.pdm.pdmdata.config.SnmpUserList;
import com.cisco.pdm.pdmdata.config.SnmpV3User;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.nat.AccessRulePanel;
import com.cisco.swing.field.DocumentUpdateListener;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.swing.JideSplitButton;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;

@SuppressWarnings("serial")
public class SnmpUserPanel extends AccessRulePanel implements ReorderableItems {
	/**
	 * Split button on the top toolbar; its menu holds the user and group items.
	 */
	private JideSplitButton addButton2;
	private final JMenuItem userMenuItem;
	private final JMenuItem groupMenuItem;
	private final DetailsDocumentListener documentListener;
	private HostTreeTableModel tableModel;

	public SnmpUserPanel(final ManagerApplet context) {
		super(context);

		try {
			// addButton2 is assigned before initToolbar runs, so it exists for the menu items
			// below even if initToolbar throws.
			addButton2 = new JideSplitButton();
			initToolbar();
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// userAction and groupAction are field initializers, which run after super(context) and
		// before this constructor body, so they are ready here.
		userMenuItem = new JMenuItem(userAction);
		addButton2.add(userMenuItem);
		groupMenuItem = new JMenuItem(groupAction);
		addButton2.add(groupMenuItem);
		tableModel = new HostTreeTableModel(false);
		tableModel.setTypeMask(3);
		// The tree model is wrapped in a sortable model and set on the table, and then the table
		// is handed back to the tree model through setTable.
		final SortableTreeTableModel model = new SortableTreeTableModel(
				tableModel);
		model.setDefaultSortableOption(4);
		getTable().setModel(model);
		tableModel.setTable(getTable());
		// The listener is created and attached at the end of construction; onAdd detaches it only
		// for the duration of its own setText.
		documentListener = new DetailsDocumentListener();
		addDetailsListener();

	}

	private void initToolbar() throws Exception {
		addButton2.setText("Add");
		addButton2.setIcon(new ImageIcon(ImageResources.newImage));
		getTopToolBar().add(addButton2);
		getTopToolBar().add(getEditButton());
		getTopToolBar().add(getDeleteButton());

	}

	private void editUserGroup(final SnmpUserList userGroup) {
		final SnmpUserGroupPanel panel = new SnmpUserGroupPanel(2);
		panel.loadUserGroup(userGroup);
		// The title reads Add when userGroup is null and Edit otherwise; the group panel is loaded
		// with that value and shown in an OK/Cancel dialog.
		String title = (userGroup == null) ? "Add " : "Edit ";
		title += "SNMP User Group";

		final int result = FrameDialog.showOkCancel(SnmpUserPanel.this, title,
				panel, panel);
		if (result == FrameDialog.RESULT_OK) {
		}
	}

	private SnmpV3User editUser(final SnmpV3User user) {
		final SnmpHostAccessEntryPanel panel = new SnmpHostAccessEntryPanel();
		final String title = (user == null) ? "Add SNMP User Entry"
				: "Edit SNMP User Entry";
		// Mode 0 adds and mode 1 edits. On OK the panel's resultEntry is returned, and on cancel
		// null is returned. The model's rows are cleared before the dialog opens.
		final int mode = (user == null) ? 0 : 1;
		panel.populate(mode, user, null);
		tableModel.getRows2().clear();
		final int result = FrameDialog.showOkCancel(SnmpUserPanel.this, title,
				panel, panel);
		if (result == FrameDialog.RESULT_OK) {
			return panel.resultEntry;
		}
		return null;
	}

	@Override
	protected void onSelectionChanged() {
		// Edit and delete stay disabled when nothing is selected or the selected row's user is
		// null.
		boolean enabled = false;
		final int selectedRow = getTable().getSelectedRow();
		if (selectedRow != -1) {
			final SnmpUserRow selObj = (SnmpUserRow) getTable().getRowAt(
					selectedRow);
			if ((selObj != null) && (selObj.user != null)) {
				enabled = true;
			}
		}
		getEditAction().setEnabled(enabled);
		getDeleteAction().setEnabled(enabled);
	}

	@Override
	protected void onEdit() {
		final int selectedRow = getTable().getSelectedRow();
		SnmpUserRow obj = (SnmpUserRow) getTable().getRowAt(selectedRow);

		if (obj.user != null) {
			if (obj.user.hasFlagTwo()) {
			}
			// An entry still referenced by an SNMP host entry is not opened. Otherwise the flags
			// pick the editor: 1 opens the user editor and 2 opens the group editor.
			if (checkInUse(obj, "edit")) {
				return;
			}
		}
		if (obj.user.getFlags() == 1) {
			final SnmpV3User modifiedV3 = editUser(obj.user);
			// When the user editor returns a changed entry, the model's last row is selected
			// instead of the original one.
			if ((modifiedV3 != null) && !modifiedV3.equals(obj.user)) {
				obj = tableModel.getLastRow();
			}
		} else if (obj.user.getFlags() == 2) {
			editUserGroup((SnmpUserList) obj.user);
		}
		if (obj != null) {
			getTable().setSelectedRow(obj);
		}

	}

	private void selectLastRow() {
		final SnmpUserRow row = tableModel.getLastRow();
		if (row != null) {
			getTable().setSelectedRow(row);
		}
	}

	@Override
	protected void onDelete() {
		int selectedRow = getTable().getSelectedRow();
		SnmpUserRow obj = (SnmpUserRow) getTable().getRowAt(selectedRow);

		if (obj.user != null) {
			if (checkInUse(obj, "delete")) {
				return;
			}
			// process() runs on the user only after the in-use check has passed.
			obj.user.process();
		}
		// If the old index is past the end after process(), the selection moves to the new last
		// row. For example, removing index 4 of 5 rows leaves 4 rows and selects index 3. When the
		// table empties, the index drops to -1 and nothing is selected.
		if (selectedRow >= getTable().getRowCount()) {
			selectedRow--;
		}

		if (selectedRow >= 0) {
			getTable().changeSelection(selectedRow, 0, false, false);
		}

	}

	/**
	 * Shows an error and returns true at the first SNMP host entry that references the row, or
	 * returns false when none does. For a plain user (hasFlagTwo false), each host's security name
	 * is looked up as a group, and a child of that group with the same group name counts. For both
	 * kinds, a host whose security name equals the entry's group name counts. For example, a user
	 * whose group name is g1 is in use when some host names a group that contains a child with
	 * group name g1.
	 */
	private boolean checkInUse(final SnmpUserRow entry, final String action) {
		final SnmpConfig snmp = MainFrameController.currentDevice().getExtraSettings()
				.getSnmpConfig();
		final DhcpModule groupStore = MainFrameController.currentDevice()
				.getDhcpModule();
		final boolean theUser = entry.user.hasFlagTwo();
		final String userStr = (theUser) ? "User Group" : "User";
		final String name = entry.user.getGroupName();
		final String message = "There are SNMP host access list associated with this "
				+ userStr
				+ ".\n"
				+ " Please delete those entries "
				+ "before trying to "
				+ action
				+ " this " + userStr + ".";
		for (final Enumeration<?> e = snmp.getValueEnumeration(); e
				.hasMoreElements();) {
			final SnmpHostConfig config = (SnmpHostConfig) e.nextElement();
			if (!theUser) {
				final SnmpUserList group = groupStore.getGroup(config
						.getSecurityName());
				if (group != null) {
					final SnmpV3User[] users = group.getChildren();
					for (final SnmpV3User user : users) {
						if (user.getGroupName().equals(entry.user.getGroupName())) {
							JOptionPane.showMessageDialog(this, message,
									"Error", JOptionPane.ERROR_MESSAGE);
							return true;
						}
					}
				}
			}
			if (config.getSecurityName().equals(name)) {
				JOptionPane.showMessageDialog(this, message, "Error",
						JOptionPane.ERROR_MESSAGE);
				return true;
			}

		}

		return false;
	}

	@Override
	protected void onAdd() {
		final int selectedRow = getTable().getSelectedRow();
		// Nothing happens without a selection or when the selected row carries no user.
		if (selectedRow == -1) {
			return;
		}
		final SnmpUserRow obj = (SnmpUserRow) getTable()
				.getRowAt(selectedRow);
		if ((obj == null) || (obj.user == null)) {
			return;
		}
		final SnmpV3User selection = obj.user;
		final String s = selection.getUserName();
		try {
			// The listener is detached while the text is set and reattached in finally, so this
			// programmatic change never reaches onDetailsChanged, even if setText throws. Groups
			// (flag 2) are shown through toString, and everything else by user name.
			removeDetailsListener();
			if (selection.getFlags() == 2) {
				getInputField().setText(
						((SnmpUserList) selection).toString());
			} else {
				getInputField().setText(s);
			}
		} finally {
			addDetailsListener();
		}
	}

	@Override
	public void onRefresh(final Firewall fwConfig) {
		// A plain refresh passes a null filter, which loads every entry.
		setFilteredData(fwConfig, null);
	}

	public void setFilteredData(final Firewall fwConfig,
			final List<SnmpV3User> filterList) {
		// A non-null filter loads only the entries in filterList. super.onRefresh runs after the
		// model has been loaded.
		if (filterList == null) {
			tableModel.load(fwConfig);
		} else {
			tableModel.loadFiltered(fwConfig, filterList);
		}

		super.onRefresh(fwConfig);
	}


	@Override
	public boolean isCancelAllowed() {
		// Fixed answers: cancel is not allowed, there is no caption, and the panel never reports
		// itself active.
		return false;
	}

	@Override
	public String getCaption() {
		return null;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	public void setDetailText(final String detailText) {
		// Unlike onAdd, this method leaves the listener attached, so the change reaches
		// onDetailsChanged.
		getInputField().setText(detailText);
	}

	private void addDetailsListener() {
		getInputField().getDocument().addDocumentListener(documentListener);
	}

	private void removeDetailsListener() {
		getInputField().getDocument().removeDocumentListener(documentListener);
	}

	AbstractAction userAction = new AbstractAction("SNMP User...",
			new ImageIcon(ImageResources.userImage)) {

		@Override
		public void actionPerformed(final ActionEvent e) {

			// With no SNMP users configured, an error is shown with focus on this menu item and no
			// editor opens. Otherwise the editor runs and the last row is selected.
			if (MainFrameController.currentDevice().getExtraSettings().getSnmpConfig()
					.getUsers().size5() == 0) {
				FormValidator
						.showErrorAndFocus(this, userMenuItem,
								" You must add a USM group before adding an SNMPv3 "
								+ " User.");
				return;
			}
			editUser(null);
			selectLastRow();
		}

	};

	AbstractAction groupAction = new AbstractAction(
			"SNMP User Group...", new ImageIcon(ImageResources.userGroupImage)) {

		@Override
		public void actionPerformed(final ActionEvent e) {

			// Same guard as the user action, with focus on the group menu item before the group
			// editor opens.
			if (MainFrameController.currentDevice().getExtraSettings().getSnmpConfig()
					.getUsers().size5() == 0) {
				FormValidator
						.showErrorAndFocus(this, groupMenuItem,
								" You must add a USM group before adding an SNMPv3 "
										+ " Group.");
				return;
			}
			editUserGroup(null);
			selectLastRow();
		}

	};

	/**
	 * Forwards every change to the input field's document to onDetailsChanged.
	 */
	private final class DetailsDocumentListener extends DocumentUpdateListener {
		@Override
		public void documentChanged(final DocumentEvent paramDocumentEvent) {
			onDetailsChanged();

		}
	}

	private void onDetailsChanged() {

	}

}
