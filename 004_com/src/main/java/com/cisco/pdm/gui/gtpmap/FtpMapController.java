/*
 * Lists the FTP maps from the device's service configuration in a table and lets the user add,
 * edit and delete them. prepare rebuilds the table from the configuration. Button presses go
 * through actionPerformed to onAdd, onEdit or onDelete. Those handlers share one FtpMapEditor
 * dialog, created on first use, and update both the table row and the configuration entry. onEdit
 * and onDelete find the configuration entry by the map name in column 0 of the selected row. Table
 * selection changes decide whether the edit and delete buttons are enabled.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.gtpmap.FtpMap;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class FtpMapController extends ChangeApplier implements ActionListener, ItemListener {
	// top-level panel display
	private FtpMapListPanel panel = new FtpMapListPanel();

	// modal dialog for editing entries
	private FtpMapEditor dialog;

	public static final int MODE_ADD = 0;

	public static final int MODE_EDIT = 1;

	public static final int MODE_DELETE = 2;

	/**
	 * Construct the object
	 */
	public FtpMapController(BasePanel2 p) {
		super(p);
		addListeners();
	}

	/**
	 * Button presses reach actionPerformed and table selection changes reach itemStateChanged only
	 * because of these registrations.
	 */
	private void addListeners() {
		panel.addButton.addActionListener(this);
		panel.editButton.addActionListener(this);
		panel.deleteButton.addActionListener(this);

		panel.mapList.addItemListener(this);
		panel.mapList.forwardButtonEvents(panel.editButton);
	}

	public void reset() {
	}

	/**
	 * Rows are written at indexes counting up from 0 in enumeration order, so the table is
	 * contiguous. With no maps the table stays empty and edit and delete are disabled; otherwise
	 * row 0 is selected and both are enabled.
	 */
	public void prepare() {
		Enumeration e = AppContext.getDevice().getServiceConfig().getFtpMaps().valueEnumerator();
		int index = 0;

		//prepare the table
		panel.mapList.clear();
		while (e.hasMoreElements()) {
			addRow(index++, (FtpMap) e.nextElement());
		}

		//enable the buttons if there is data
		panel.mapList.addRowToSelection(0);
		if (panel.mapList.getRowCount() <= 0) {
			setButtonsEnabled(false);
		} else {
			panel.mapList.addRowToSelection(0);
			setButtonsEnabled(true);
		}
	}

	/**
	 * Builds one table row: name, "Yes" or "No" from isMaskSystReply, and a list of command
	 * mnemonics in fixed order, one for each isAllow* flag that is set. Writing to an index that
	 * already holds a row replaces it, which onEdit relies on.
	 */
	public void addRow(int index, FtpMap map) {
		StringBuffer denied = new StringBuffer();
		if (map.isAllowAppend()) {
			denied.append("APPE, ");
		}
		if (map.isAllowCdup()) {
			denied.append("CDUP, ");
		}
		if (map.isAllowDelete()) {
			denied.append("DELE, ");
		}
		if (map.isAllowGet()) {
			denied.append("GET, ");
		}
		if (map.isAllowHelp()) {
			denied.append("HELP, ");
		}
		if (map.isAllowMkd()) {
			denied.append("MKD, ");
		}
		if (map.isAllowPut()) {
			denied.append("PUT, ");
		}
		if (map.isAllowRmd()) {
			denied.append("RMD, ");
		}
		if (map.isAllowRnfr()) {
			denied.append("RNFR, ");
		}
		if (map.isAllowRnto()) {
			denied.append("RNTO, ");
		}
		if (map.isAllowSite()) {
			denied.append("SITE, ");
		}
		if (map.isAllowStou()) {
			denied.append("STOU, ");
		}

		// check for ', ' at end and remove
		String displayDenied = denied.toString().trim();
		if (displayDenied.endsWith(",")) {
			displayDenied = displayDenied.substring(0, displayDenied.lastIndexOf(","));
		}

		// update the UI
		panel.mapList.setCell(index, 0, (Object) map.getName());
		panel.mapList.setCell(index, 1, (Object) (map.isMaskSystReply() ? "Yes" : "No"));
		panel.mapList.setCell(index, 2, (Object) displayDenied);
	}

	public void setButtonsEnabled(boolean enabled) {
		panel.editButton.setEnabled(enabled);
		panel.deleteButton.setEnabled(enabled);
	}

	// return the panel to the caller
	public Panel getView() {
		return panel;
	}

	public boolean isBusy() {
		return true;
	}

	// process button events
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == panel.addButton) {
			onAdd();
		} else if (e.getSource() == panel.editButton) {
			onEdit();
		} else if (e.getSource() == panel.deleteButton) {
			onDelete();
		}
	}

	public void onAdd() {
		int rc = 0;

		// create the dialog
		if (dialog == null) {
			dialog = new FtpMapEditor();
		}

		// prepare and show the editor
		dialog.loadMap(null);
		rc = FrameDialog.showDefaultDialog(panel, "Add FTP Map", dialog.getPanel(), dialog);

		// Any result other than 0 or 3 counts as acceptance. The new map is appended after the
		// last row and selected. Edit and delete are switched on only when this is the first row,
		// because an empty table had them disabled.
		if ((rc != 0) && (rc != 3)) {
			// now add to display
			FtpMap map = dialog.getMap();
			int index = panel.mapList.getRowCount();
			addRow(index, map);
			panel.mapList.selectRow(index);
			if (panel.mapList.getRowCount() == 1) {
				setButtonsEnabled(true);
			}

			// update policy
			AppContext.getDevice().getServiceConfig().getFtpMaps().add(map);
			getPrimaryButton().setEnabled(true);
		}
	}

	public void onEdit() {
		FtpMap map;
		int row_index = 0;
		row_index = panel.mapList.getSelectedRow();

		if (dialog == null) {
			dialog = new FtpMapEditor();
		}

		// get selected map
		map = (FtpMap) AppContext.getDevice().getServiceConfig().getFtpMaps().get(panel.mapList.cellText(row_index, 0));

		// prepare and show the editor
		dialog.loadMap(map);
		// The row is rebuilt only when the dialog returns RESULT_OK and the editor reports a
		// modification.
		if (FrameDialog.showDefaultDialogNoParentNoHelp("Edit FTP Map", dialog.getPanel(), dialog) == FrameDialog.RESULT_OK && dialog.isModified()) {
			// now update in the UI
			addRow(row_index, map);

			getPrimaryButton().setEnabled(true);
		}
	}

	public void onDelete() {
		int row_index = panel.mapList.getSelectedRow();
		String mapName = panel.mapList.cellText(row_index, 0);

		// If the confirmation returns false, nothing is removed from either the configuration or
		// the table.
		if (!FeatureFlags.confirmObjectDeletion(2, mapName, "FTP map")) {
			return;
		}

		// remove the ftp map from the policy data
		AppContext.getDevice().getServiceConfig().getFtpMaps().remove2(mapName);

		// remove from UI
		panel.mapList.removeRow(row_index);
		// The next row moves up into the deleted index. For example, deleting index 2 of 3 leaves
		// 2 rows; 2 is past the last index 1, so row 1 is selected. Deleting the only row disables
		// edit and delete.
		if (row_index <= (panel.mapList.getRowCount() - 1)) {
			panel.mapList.selectRow(row_index);
		} else if (panel.mapList.getRowCount() > 0) {
			panel.mapList.selectRow(panel.mapList.getRowCount() - 1);
		} else {
			setButtonsEnabled(false);
		}

		getPrimaryButton().setEnabled(true);

	}

	/**
	 * Edit and delete are enabled only while some row is selected.
	 */
	public void itemStateChanged(ItemEvent e) {
		setButtonsEnabled((panel.mapList.getSelectedRow() >= 0));
	}

}
