/*
 * Controls the Auto Rejoin tab. On open it loads HealthCheckConfig rows from the flash file system
 * into a table model; on update it writes the whole list back. Edit and Restore replace the
 * selected row with a new config at the same index and set the modified flag. actionPerformed runs
 * the action first and only afterwards checks that flag, enabling Apply and clearing the flag.
 * Edit and Restore are enabled only while a row is selected.
 */
package com.cisco.pdm.cluster;

import com.cisco.pdm.pdmdata.HealthCheckConfig;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AutoRejoinPanel extends PanelController implements ActionListener, ListSelectionListener {

	private AutoRejoinView view;
	private InterfaceRejoinTableModel model;
	private boolean modified = false;

	public AutoRejoinPanel(TabPage tabPage, ManagerApplet context) {
		super(tabPage, context);
		
		view = new AutoRejoinView();
		model = new InterfaceRejoinTableModel();
		view.table.setModel(model);
		view.table.addActionListener(this);
		view.table.getSelectionModel().addListSelectionListener(this);
		view.editButton.addActionListener(this);
		view.restoreButton.addActionListener(this);
	}

	@Override
	public Container createContent() {
		return view;
	}

	@Override
	public void onOpen() {
		Vector<HealthCheckConfig> all = new Vector<HealthCheckConfig>(AppState.getFlashFileSystem().getInterfaceAddresses());
		// If the list object hasn't been initialized, set it to the defaults
		if (all.isEmpty()) {
			all.add(new HealthCheckConfig("cluster-interface", -1, 5, (short)1));
			all.add(new HealthCheckConfig("data-interface", 3, 5, (short)2));
		}
		// The stored list is copied into a new Vector first, so the model never works on the
		// stored list object itself.
		model.setRows(all);
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void onUpdate() {
		ArrayList<HealthCheckConfig> list = new ArrayList<HealthCheckConfig>(model
				.getRows());
		AppState.getFlashFileSystem().setInterfaceAddresses(list);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == view.editButton || e.getSource() == view.table) {
			editRow();
		} else if (e.getSource() == view.restoreButton) {
			resetRowToDefault();
		}

		// enable the apply button after a change
		if (getApplyButton() != null && modified) {
			getApplyButton().setEnabled(true);
			modified = false;
		}
	}

	private void editRow() {
		// Expects a selected row. getSelectedRow gives -1 when none is selected, and get(-1) on
		// the row list would throw.
		int row = view.table.getSelectedRow();
		HealthCheckConfig rejoinConfig = model.getRows()
				.get(row);
		
		String type = rejoinConfig.getDisplayName();
		int attempts = rejoinConfig.getAutoRejoinTime();
		int interval = rejoinConfig.getRejoinDelay();
		int variation = rejoinConfig.getRejoinType(); 
		
		AutoRejoinEditPanel autoRejoinEditPanel = new AutoRejoinEditPanel(type);
		AutoRejoinController autoRejoinController = new AutoRejoinController(
				autoRejoinEditPanel, rejoinConfig);
		autoRejoinController.populate();
		int option = FrameDialog.showDialog("Edit Auto Rejoin", autoRejoinEditPanel,
				autoRejoinController);
		// Only an OK result changes anything. Cancelling leaves the row and the modified flag as
		// they were.
		if (option == FrameDialog.RESULT_OK) {
			String checkName = rejoinConfig.getCheckName();
			// -1 means unlimited rejoin attempts
			int autoRejoinTime = autoRejoinEditPanel.unlimitedCheckBox
					.isSelected() ? -1
					: autoRejoinEditPanel.rejoinAttemptsField.getIntValue();
			int rejoinDelay = 0;
			short rejoinType = 0;
			// Zero attempts stores interval 0 and variation 0. Otherwise, including unlimited
			// (-1), both are read from the form: for example, unlimited with 5 minutes and
			// variation 2 gives (-1, 5, 2).
			if (autoRejoinTime != 0) {
				rejoinDelay = autoRejoinEditPanel.rejoinIntervalField
						.getIntValue();
				String variationText = autoRejoinEditPanel.variationCombo
						.getSelectedItem().toString();
				rejoinType = Short.parseShort(variationText);
			}
			HealthCheckConfig updatedConfig = new HealthCheckConfig(checkName, autoRejoinTime,
					rejoinDelay, rejoinType);
			
			// An unchanged result returns before modified is set, so Apply stays as it was.
			if (rejoinConfig.equals(updatedConfig)) {
				return;
			}
			
			// Removing and inserting at the same index keeps the row's position in the table.
			model.removeRow(row);
			model.insertRow(row, updatedConfig);
			view.table.scrollToRow(row);
			modified = true;
		}
	}

	private void resetRowToDefault() {
		int row = view.table.getSelectedRow();
		HealthCheckConfig rejoinConfig = model.getRows()
				.get(row);
		// A row already at its default is left alone and does not enable Apply.
		if (rejoinConfig.isDefault()) {
			return;
		}

		String checkName = rejoinConfig.getCheckName();
		int autoRejoinTime, rejoinDelay, rejoinType;
		// These values match the defaults onOpen creates for an empty list: cluster-interface gets
		// (-1, 5, 1), and any other check name gets (3, 5, 2).
		if (rejoinConfig.getCheckName().equals("cluster-interface")) {
			autoRejoinTime = -1;
			rejoinDelay = 5;
			rejoinType = 1;
		} else {
			autoRejoinTime = 3;
			rejoinDelay = 5;
			rejoinType = 2;
		}
		model.removeRow(row);
		model.insertRow(row, new HealthCheckConfig(checkName, autoRejoinTime,
				rejoinDelay, (short) rejoinType));
		view.table.scrollToRow(row);
		modified = true;
	}

	public String getStorageKey() {
		return "cluster_auto_rejoin";
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		view.editButton.setEnabled(view.table.getSelectedRow() != -1);
		view.restoreButton.setEnabled(view.table.getSelectedRow() != -1);
	}
	
}
