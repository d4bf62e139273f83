/*
 * Shows the SNMP maps from the device's service configuration as a two-column table of map name
 * and denied versions. Adding, editing and deleting go through a SnmpMapEditor dialog created on
 * first use. prepare rebuilds the table and turns the primary button off. Each accepted add, each
 * edit the condition in onEdit lets through, and each confirmed delete updates the table and
 * configuration and turns the primary button back on. updateButtons ties edit and delete to having
 * a selected row; it runs after loading, after deletion and on each table selection change.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.gtpmap.SnmpMap;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class SnmpMapController extends ChangeApplier implements ActionListener, ItemListener {
	private SnmpMapListPanel panel = new SnmpMapListPanel();

	private SnmpMapEditor dialog;

	/**
	 * Static initializers run in textual order, so COLUMN_KEY gets 0 and COLUMN_VERSIONS gets 1.
	 * Inserting another constant between them would shift the later index.
	 */
	private static int columnIndex = 0;

	private static final int COLUMN_KEY = columnIndex++;

	private static final int COLUMN_VERSIONS = columnIndex++;

	/**
	 * Construct the object
	 */
	public SnmpMapController(BasePanel2 p) {
		super(p);
		addListeners();
	}

	private void addListeners() {
		panel.mapList.addItemListener(this);
		panel.addButton.addActionListener(this);
		panel.editButton.addActionListener(this);
		panel.deleteButton.addActionListener(this);
	}

	public void reset() {

	}

	/**
	 * After refilling the table, the primary button is turned off and focus goes to Add.
	 */
	public void prepare() {
		Enumeration e = AppContext.getDevice().getServiceConfig().getSnmpMaps().valueEnumerator();

		//prepare the table
		int index = 0;
		panel.mapList.clear();
		while (e.hasMoreElements()) {
			addRow(index++, (SnmpMap) e.nextElement());
		}
		// set the current row 
		panel.mapList.addRowToSelection(0);
		panel.mapList.repaint();
		updateButtons();
		getPrimaryButton().setEnabled(false);
		panel.addButton.requestFocus();
	}

	/**
	 * Denied versions are listed in the order 1, 2, 2c, 3. For example, versions 1 and 3 give
	 * "Version 1, Version 3" after the trailing comma is cut. If no flag is set the trimmed text
	 * has no comma, so " -- None -- " is shown.
	 */
	public void addRow(int index, SnmpMap map) {
		// determine which versions are denied
		StringBuffer denied = new StringBuffer();
		Object item = null;
		if (map.getDenyVersion1()) {
			denied.append("Version 1, ");
		}
		if (map.getDenyVersion2()) {
			denied.append("Version 2, ");
		}
		if (map.getDenyVersion2c()) {
			denied.append("Version 2c, ");
		}
		if (map.getDenyVersion3()) {
			denied.append("Version 3, ");
		}

		// check for ', ' at end and remove
		String displayDenied = denied.toString().trim();
		if (displayDenied.endsWith(",")) {
			displayDenied = displayDenied.substring(0, displayDenied.lastIndexOf(","));
		} else {
			displayDenied = " -- None -- ";
		}

		// update the UI
		panel.mapList.setCell(index, COLUMN_KEY, (Object) map.getMapName());
		panel.mapList.setCell(index, COLUMN_VERSIONS, (Object) displayDenied);
	}

	// return the panel to the caller
	public Panel getView() {
		return panel;
	}

	public boolean isBusy() {
		return true;
	}

	/**
	 * Add is always enabled. Edit and delete need both at least one row and a selected row.
	 */
	public void updateButtons() {
		if (panel.mapList.getRowCount() == 0) {
			panel.addButton.setEnabled(true);
			panel.deleteButton.setEnabled(false);
			panel.editButton.setEnabled(false);
		} else {
			panel.addButton.setEnabled(true);
			if (panel.mapList.getSelectedRow() != -1) {
				panel.deleteButton.setEnabled(true);
				panel.editButton.setEnabled(true);
			} else {
				panel.deleteButton.setEnabled(false);
				panel.editButton.setEnabled(false);
			}
		}
	}

	/**
	 * Events from the table only refresh the buttons; an event from any other source enables the
	 * primary button.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() != panel.mapList) {
			getPrimaryButton().setEnabled(true);
		} else if (e.getSource() == panel.mapList) {
			onSelectionChanged(e);
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object eSrc = e.getSource();
		if (eSrc == panel.addButton) {
			onAdd();
		} else if (eSrc == panel.editButton) {
			onEdit();
		} else if (eSrc == panel.deleteButton) {
			onDelete();
		}
	}

	/**
	 * On RESULT_OK the new map is appended as the last row and selected, then added to the
	 * configuration. Any other result leaves both unchanged.
	 */
	public void onAdd() {
		if (dialog == null) {
			dialog = new SnmpMapEditor();
		}
		dialog.setSnmpMap(null);
		int rc = FrameDialog.showDefaultDialogNoParentNoHelp("Add SNMP Map", dialog.getView(), dialog);
		if (rc == FrameDialog.RESULT_OK) {
			SnmpMap map = dialog.getSnmpMap();
			int index = panel.mapList.getRowCount();
			addRow(index, map);
			panel.mapList.selectRow(index);
			AppContext.getDevice().getServiceConfig().getSnmpMaps().add(map);
			getPrimaryButton().setEnabled(true);
		}
	}

	public void onEdit() {
		if (dialog == null) {
			dialog = new SnmpMapEditor();
		}
		// get the selected map
		int row_index = panel.mapList.getSelectedRow();
		// The map is looked up by the name in the key column. If no map is found, the method
		// returns before the dialog is shown.
		SnmpMap map = (SnmpMap) AppContext.getDevice().getServiceConfig().getSnmpMaps().get(
				panel.mapList.cellText(row_index, COLUMN_KEY));
		if (map == null) {
			return;
		}
		dialog.setSnmpMap(map);
		int rc = FrameDialog.showDefaultDialogNoParentNoHelp("Edit SNMP Map", dialog.getView(), dialog);
		if (rc == FrameDialog.RESULT_OK || dialog.isChanged()) {
			addRow(row_index, map);
			getPrimaryButton().setEnabled(true);
		}
	}

	/**
	 * With no selection mapName stays null and the method returns early. A declined confirmation
	 * also returns before anything is removed.
	 */
	public void onDelete() {
		int row_index = panel.mapList.getSelectedRow();
		String mapName = null;
		if (row_index >= 0) {
			mapName = panel.mapList.cellText(row_index, COLUMN_KEY);
		}

		if (mapName == null) {
			return;
		}

		if (!FeatureFlags.confirmObjectDeletion(10, mapName, "SNMP map")) {
			return;
		}

		// remove the map from the policy data
		AppContext.getDevice().getServiceConfig().getSnmpMaps().remove2(mapName);

		// remove from UI
		panel.mapList.removeRow(row_index);
		int row_count = panel.mapList.getRowCount();
		// For example, deleting index 2 of 3 rows leaves 2; index 2 is past the last row, so row 1
		// is selected. An emptied table selects nothing, and updateButtons then disables edit and
		// delete.
		if (row_index <= row_count - 1) {
			panel.mapList.selectRow(row_index);
		} else if (row_count > 0) {
			panel.mapList.selectRow(row_count - 1);
		}

		getPrimaryButton().setEnabled(true);
		updateButtons();
	}

	void onSelectionChanged(ItemEvent e) {
		updateButtons();
	}

}
