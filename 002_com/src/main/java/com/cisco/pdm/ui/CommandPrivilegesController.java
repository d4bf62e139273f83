/*
 * Drives a command privilege editor. It fills a mode combo and a four-column command table from a
 * copy of a DeviceConfig, filters the table by the chosen mode, and lets the user set one
 * privilege level on all selected commands at once. The constructor wires the table model and
 * loads the modes, and only then registers listeners, so filling the combo triggers no filtering.
 * Edits change the copied PrivilegeCommand objects, and isActive writes the copy to the current
 * device's system settings when it reports modifications.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.support.ArraySorter;
import com.cisco.pdm.support.MdComparator;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.PrivilegeCommand;
import com.cisco.pdm.pdmdata.config.DeviceConfig;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CommandPrivilegesController implements ReorderableItems, ActionListener,
	ItemListener, ListSelectionListener {
	
	private CommandPrivilegePanel view = new CommandPrivilegePanel();
	private DeviceConfig model;
	private CliCommandTableModel tableModel = new CliCommandTableModel();
	/**
	 * Label of the mode currently shown, starting as the all-modes label; filterByMode compares
	 * against it to skip repeated selections.
	 */
	private char[] selectedMode = null;
	
	private static final String ALL_MODES_LABEL = "-- All Modes --";
	
	public CommandPrivilegesController(DeviceConfig model) {
		// Edits go to the object returned by clone() and reach the device only through isActive.
		this.model = (DeviceConfig)model.clone();
		view.commandTable.setModel(tableModel);
		view.commandTable.setColumnWidths(140, 120, 60, 55);
		view.commandTable.getSelectionModel().
			setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		loadModes();
		addListeners();
	}
	
	@Override
	public boolean isActive() {
		// save to command privileges to firewall model
		if (model.isModified()) {
			// The copy is stored on the device only if isModified reports a change; the method
			// returns true either way.
			Firewall d = MainFrameController.currentDevice(); 
			d.getSystemSettings().setPrivilegeTable(model);
		}
		return true;
	}
	
	@Override
	public boolean isCancelAllowed() {
		return true;
	}
	
	@Override
	public String getCaption() {
		return "command_privileges_setup";
	}
	
	public CommandPrivilegePanel getTable() {
		return view;
	}
	
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == view.editButton || event.getSource() == view.commandTable) {
			editPrivileges();
		}
		else if (event.getSource() == view.selectAllButton) {
			view.commandTable.selectAll();
		}
	}
	
	public void itemStateChanged(ItemEvent e) { 
		// The combo can report one change more than once, for example a deselect and a select; the
		// early return in filterByMode makes the repeats do nothing.
		String mode = (String)view.modeCombo.getSelectedItem();
		filterByMode(mode);
	}
	
	public void valueChanged(ListSelectionEvent event) {
		view.editButton.setEnabled(view.commandTable.getSelectedRows().length > 0);
	}
	
	// private methods
	private void filterByMode(String modeLabel) {
		if (new String(selectedMode).equals(modeLabel)) {
			return;
		}
		boolean showAll = modeLabel.equals(ALL_MODES_LABEL);
		selectedMode = modeLabel.toCharArray();
		// Passing null shows every command; after filtering, the first row is selected when any
		// rows remain.
		tableModel.filterByMode(showAll ? null : modeLabel);
		if (tableModel.getRowCount() > 0) {
			view.commandTable.selectRow(0);
		}
	}
	
	private void editPrivileges() {
		int[] rows = view.commandTable.getSelectedRows();
		if (rows.length == 0) {
			return;
		}
		
		// The dialog starts from the privilege of the first selected row, even when the selected
		// rows differ.
		int myLevel =
			((PrivilegeCommand)tableModel.getRowAt(rows[0])).getPrivilege();
		KeyLengthOptionPanel klop = new KeyLengthOptionPanel(myLevel);
		int retVal = DialogHelper.showDialog(view, "Select Command(s) Privilege", true, 
				klop.getOptionPanel(), "OK", "Cancel", null, klop, null);
		// Any return value other than 1 leaves every row unchanged.
		if (retVal != 1) {
			return;
		}
		int value = klop.getKeyLength();
		for (int row = 0; row < rows.length; row++) { 
			PrivilegeCommand cmd =
				(PrivilegeCommand)tableModel.getRowAt(rows[row]);
			// Only rows whose privilege differs are changed and repainted in column 3, the fourth
			// column; for example, two rows at 15 and 5 set to 5 update just the first.
			if (value != cmd.getPrivilege()) {
				cmd.setPrivilege(value);
				tableModel.fireTableCellUpdated(rows[row], 3);
			} 
		}
	}
	
	private void loadModes() {
		Vector modes = new Vector();
		modes.removeAllElements();
		modes.add(new String(ALL_MODES_LABEL));
		// Matches the first combo entry so that selecting it is treated as no change.
		selectedMode = new String(ALL_MODES_LABEL).toCharArray();
		Enumeration cmds = model.getKeyEnumeration();
		int modeCmdCount = 0;
		while (cmds.hasMoreElements()) {
			PrivilegeCommand cmd =
				model.get((String)cmds.nextElement());
			
			/* collect each mode used by the commands only once */
            if(!modes.contains(cmd.getMode()) ) {
            	// contains uses equals, so each distinct mode string is added once, however many
            	// commands use it.
            	modes.add(cmd.getMode()) ;
            }

			modeCmdCount++;
		}

		Object[] mp = modes.toArray();
		MdComparator c = new MdComparator() {
            public int compare(Object o1, Object o2) {
                return ((String) o1).compareTo((String) o2);
            }									
        };
        
        ArraySorter as = new ArraySorter(c);
        // Sorting by String.compareTo puts the all-modes label, which starts with '-', ahead of
        // any mode that starts with a letter or digit.
        as.sort(mp);
        for(int i = 0; i < mp.length; i++) {
        	view.modeCombo.addItem((String) mp[i]) ;
        }
        
		tableModel.setCommandStore(model);
		// The table starts unfiltered, matching the all-modes entry.
		tableModel.filterByMode(null);
	}
	
	static String formatModeLabel(String originalName, int numberOfCommands) {
		// For a positive count, appends the text from PrivilegeCommand.modeName in parentheses;
		// for zero or less, appends nothing.
		return originalName + (numberOfCommands > 0 
				? " ("+ PrivilegeCommand.modeName(
						numberOfCommands) +")" 
				: "");
	}
	
	// private stuff
	private void addListeners() {
		view.modeCombo.addItemListener(this);
		view.editButton.addActionListener(this);
		view.selectAllButton.addActionListener(this);
		view.commandTable.getSelectionModel()
			.addListSelectionListener(this);
		view.commandTable.addRowActionListener(this);
	}
	
	
	
	
}
