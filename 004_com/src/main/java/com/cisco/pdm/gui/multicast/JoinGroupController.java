/*
 * Drives the IGMP join-group page by keeping the JoinGroupListPanel table in step with the
 * join-group lists held by each IgmpInterface in the device's multicast routing model. prepare
 * rebuilds the table from the model. Add, Edit and Delete go through actionPerformed, which opens
 * a lazily built IgmpJoinGroupController dialog or removes the selected row. Each change is
 * written straight into the model and enables the inherited primary button. Every row keeps its
 * IgmpInterface as the value of column 0, which is how edits and deletes find the model object to
 * change.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class JoinGroupController extends ChangeApplier
		implements ActionListener, ItemListener {

	private JoinGroupListPanel listPanel = new JoinGroupListPanel();

	private IgmpStaticGroupPanel dialogPanel;
	private IgmpJoinGroupController dialog;

	public static final int ACTION_ADD = 0;
	public static final int ACTION_EDIT = 1;
	public static final IpAddress MULTICAST_BASE_ADDRESS = new IpAddress("224.0.0.0");
	public static final IpAddress RESERVED_BASE_ADDRESS = new IpAddress("240.0.0.0");
	public static final IpAddress ROUTABLE_MIN_ADDRESS = new IpAddress("224.0.1.0");

	public JoinGroupController(BasePanel2 panel) {
		super(panel);
		addListeners();
	}

	protected void addListeners() {
		listPanel.addButton.addActionListener(this);
		listPanel.editButton.addActionListener(this);
		listPanel.deleteButton.addActionListener(this);
		listPanel.groupTable.addItemListener(this);
		listPanel.groupTable.setSelectionMode(1);
		listPanel.groupTable.forwardButtonEvents(listPanel.editButton);
	}

	@Override
	public Panel getView() {
		return listPanel;
	}

	@Override
	public void prepare() {
		int i = 0;
		int count = 0;
		int groupCount = 0;
		// The table is cleared first so repeated calls never leave stale rows. count then runs
		// across all interfaces, numbering rows consecutively: an interface with two groups
		// followed by one with a single group fills rows 0, 1 and 2.
		listPanel.groupTable.clear();
		Enumeration e = AppContext.getDevice().getMulticastRouting()
				.getIgmpComponent().getFeature().valueEnumerator();
		while (e.hasMoreElements()) {
			IgmpInterface interf = (IgmpInterface) e.nextElement();
			if (interf != null) {
				// each interface has its own join groups;
				// add each of them to the list panel
				for (Enumeration it = interf.getJoinGroups().elements(); it.hasMoreElements(); count++) {
					String networkString = (String)it.nextElement();
					addRow(count, interf, networkString);
				}
			}
			i++;
		}
		if (count > 0) {
			listPanel.groupTable.selectFirstIfNone();
		}
		updateButtons();
		// The table now mirrors the model, so there is nothing to apply until a dialog save or a
		// delete enables the primary button again.
		super.getPrimaryButton().setEnabled(false);
	}

	private void addRow(int row, IgmpInterface interf, String networkString) {
		// The IgmpInterface is stored as the value of column 0 while its name is the shown text;
		// showDialog, saveDialogResult and deleteSelected read it back through cellValue.
		listPanel.groupTable.setCell(row, 0, interf.getInterface().getNameIf(), interf);
		listPanel.groupTable.setCell(row, 1, (Object) networkString);
	}

	public void actionPerformed(ActionEvent e) {
		Object button = e.getSource();
		if (button == listPanel.addButton) {
			onAddAction(e);
		} else if (button == listPanel.editButton) {
			onEditAction(e);
		} else if (button == listPanel.deleteButton) {
			onDeleteAction(e);
		}
		// Buttons are refreshed after every action because each one may change the row count or
		// the selection.
		updateButtons();
	}

	private boolean isRoutingEnabled() {
		return AppContext.getDevice().getMulticastRouting().isMulticastRouting();
	}

	private void onAddAction(ActionEvent e) {
		showDialog(ACTION_ADD);
	}

	private void onEditAction(ActionEvent e) {
		if (listPanel.groupTable.getSelectedRow() < 0) return;
		if (listPanel.groupTable.cellText(listPanel.groupTable.getSelectedRow(), 0) == null) return;
		showDialog(ACTION_EDIT);
	}

	private void onDeleteAction(ActionEvent e) {
		if (listPanel.groupTable.getSelectedRow() < 0) return;
		if (listPanel.groupTable.cellText(listPanel.groupTable.getSelectedRow(), 0) == null) return;
		deleteSelected();
		super.getPrimaryButton().setEnabled(true);
	}

	private void showDialog(int mode) {
		// The dialog panel and controller are built on first use and reused for every later Add or
		// Edit, with initialize resetting them each time.
		if (dialog == null) {
			dialogPanel = new IgmpStaticGroupPanel();
			dialog = new IgmpJoinGroupController(dialogPanel);
		}

		String networkString = null;
		IgmpInterface interf = null;
		String title;
		int selected;

		if (mode == ACTION_EDIT) {
			title = "Edit IGMP Join Group";
			selected = listPanel.groupTable.getSelectedRow();
			interf = (IgmpInterface)listPanel.groupTable.cellValue(selected, 0);
			networkString = listPanel.groupTable.cellText(selected, 1);
		} else {
			title = "Add IGMP Join Group";
		}
		dialog.initialize(interf, networkString);
		if (FrameDialog.showDefaultDialogNoParentNoHelp(title, dialogPanel, dialog)
				== FrameDialog.RESULT_OK) {
			// The model is touched only when the dialog ends with OK and reports a change; Cancel,
			// or OK with no change, leaves the table and the primary button as they are.
			if (dialog.isModified()) {
				saveDialogResult();
				super.getPrimaryButton().setEnabled(true);
			}
		}
	}

	private void saveDialogResult() {
		int pos = 0;
		int dSelected = listPanel.groupTable.getSelectedRow();
		int iSelected = listPanel.groupTable.rowCount();
		IgmpInterface igmpInterface = null;
		// Mode 1, the value of ACTION_EDIT, removes the old group from its old interface and
		// overwrites the selected row, so an edit can move a group to another interface. Otherwise
		// the new row goes at rowCount: row 3 when three rows exist.
		if (dialog.getMode() == 1) {
			IgmpInterface interf = (IgmpInterface)listPanel.groupTable
					.cellValue(dSelected, 0);
			String networkString = listPanel.groupTable.cellText(dSelected, 1);
			// remove join group from its interface
			interf.removeJoinGroup(networkString);
			iSelected = dSelected;
		}
		igmpInterface = AppContext.getDevice().getMulticastRouting()
				.getIgmpComponent().getFeature().getInterfaceByName(
				dialogPanel.interfaceChoice.getSelectedItem());
		igmpInterface.addJoinGroup(dialogPanel.groupField.getText());
		addRow(iSelected, igmpInterface, dialogPanel.groupField.getText());
		listPanel.groupTable.addRowToSelection(iSelected);
	}

	public void deleteSelected() {
		int selRow = listPanel.groupTable.getSelectedRow();
		if (selRow >= 0) {
			IgmpInterface interf = (IgmpInterface)listPanel.groupTable.cellValue(selRow, 0);
			String networkString = listPanel.groupTable.cellText(selRow, 1);
			// remove join group from its interface
			interf.removeJoinGroup(networkString);
			listPanel.groupTable.removeRow(selRow);
			if (listPanel.groupTable.rowCount() > 0) {
				// The selection stays at the same index, which now holds the next row, unless the
				// last row was removed. For example, deleting row 2 of 3 leaves 2 rows; since 3 >
				// 2, row 1 is selected.
				if ((selRow + 1) > listPanel.groupTable.rowCount())
					listPanel.groupTable.addRowToSelection(selRow - 1);
				else
					listPanel.groupTable.addRowToSelection(selRow);
			}
		}
	}

	public void itemStateChanged(ItemEvent e) {
		updateButtons();
	}

	//*** edit and delete button enable/disable ***
	public void updateButtons() {
		// Edit and Delete are enabled together only when the table has rows and one of them is
		// selected.
		if (listPanel.groupTable.rowCount() == 0) {
			listPanel.deleteButton.setEnabled(false);
			listPanel.editButton.setEnabled(false);
		} else {
			if (listPanel.groupTable.getSelectedRow() != -1) {
				listPanel.deleteButton.setEnabled(true);
				listPanel.editButton.setEnabled(true);
			} else {
				listPanel.deleteButton.setEnabled(false);
				listPanel.editButton.setEnabled(false);
			}
		}
	}

	@Override
	public boolean isBusy() {
		// When multicast routing is off, the user may switch it on in the model; the method
		// returns true whatever the answer.
		if (!isRoutingEnabled()) {
			String text;
			text = "Multicast routing is not enabled on your " +
					AppContext.getDevice().getPlatformName() + ". " +
					"Do you want to enable it now?";
			int selected = FrameDialog.showLevelMessageWithButtons(
					CliContext.getFrame(), "Warning", text,
					0, "Yes", "No", null, null, null);
			if (selected == FrameDialog.RESULT_OK) {
				AppContext.getDevice().getMulticastRouting().setMulticastRouting(true);
			}
		}
		return true;
	}

	@Override
	public void reset() {
	}
}
