/*
 * Edits an EIGRP default-information entry: an AS process id, a direction, and a standard access
 * list whose rules appear in a table and are edited through a nested rule dialog. initialize must
 * run first. It records the original entry, fills the combos, and clones the referenced access
 * list so that table edits change only the working copy. Button, table and selection events go to
 * performAction or deleteSelected, then refresh the button states. isActive rejects duplicates,
 * builds the result, and writes the working access list to the device's manager only when it
 * reports a modification.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.rip.AddressTableModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.StandardAce;
import com.cisco.pdm.pdmdata.eigrp.EigrpDefaultInfo;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.eigrp.NetworkManager;

import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EigrpDefaultInfoEditor implements EditableItem, ActionListener, ItemListener, ListSelectionListener
{
	/**
	 * Set by initialize to ADD_MODE, COPY_MODE or EDIT_MODE; EDIT_MODE locks the AS and direction
	 * combos and skips the duplicate check in isActive.
	 */
	private int mode;
	/**
	 * The entry passed to initialize, or null when adding; resultInfo is built from it and
	 * returned by getEditedValue and getResultInfo.
	 */
	private EigrpDefaultInfo originalInfo = null;
	private EigrpDefaultInfo resultInfo = null;
	private AccessList originalAcl = null;
	/**
	 * Working clone of the attached access list with its modified flag cleared, so isActive saves
	 * it only after a change; refreshAcl replaces null with a new empty standard list.
	 */
	private AccessList acl = null;
	private EigrpDefaultInfoForm panel = new EigrpDefaultInfoForm();

	private Vector items = new Vector();

	/**
	 * The rule editor and its panel are created on the first performAction call and reused on
	 * every later call.
	 */
	private RipNetworkRuleEditor controller;

	private AddressEntryPanel page;
	private AddressTableModel tableModel;

	public static final int ADD_MODE = 0;
	public static final int COPY_MODE = 1;
	public static final int EDIT_MODE = 2;

	public EigrpDefaultInfoEditor()
	{
		panel.neighborTable.setColumnWidths(105, 170, 140);
		// Sorting is off so the selected view row is the same index that performAction and
		// deleteSelected pass to tableModel.
		panel.neighborTable.setSortingEnabled(false);

		tableModel = new AddressTableModel();
		panel.neighborTable.setModel(tableModel);
		registerListeners();
		
	}

	private void registerListeners()
	{
		panel.addButton.addActionListener(this);
		panel.copyButton.addActionListener(this);
		panel.editButton.addActionListener(this);
		panel.deleteButton.addActionListener(this);
		
		// We need to know when the selection in the table is changed.
		panel.neighborTable.addActionListener(this);
		panel.neighborTable.getSelectionModel().addListSelectionListener(this);

		panel.directionCombo.addActionListener(this);
		
	}

	@Override
	public String getTitle()
	{
		return mode == EigrpDefaultInfoEditor.EDIT_MODE
				? "Edit Default Information"
				: "Add Default Information";
	}

	@Override
	public Component getComponent2()
	{
		return panel;
	}

	@Override
	public void reset()
	{
		// Rebuilds resultInfo and the working list from the original entry; when adding
		// (originalInfo null) nothing is changed.
		if (originalInfo != null) {
			resultInfo = (EigrpDefaultInfo) originalInfo.clone();
			String acl_name = originalInfo.getAccessList();
			// An empty name means no access list is attached, so none is looked up or cloned.
			if (!acl_name.equals("")) {
				AccessListManager aclManager = MainFrameController.currentDevice()
				.getAccessListManager();
				originalAcl = (AccessList)aclManager.findObject(acl_name);
				acl = (AccessList)originalAcl.clone();
				acl.resetModified();
			}
		}
		
	}

	@Override
	public void initialize(int mode, Object obj, Object obj2)
	{
		this.mode = mode;
		// Clears all state from any earlier use before loading the new entry; obj is null when
		// adding.
		resultInfo = null;
		originalAcl = null;
		acl = null;
		originalInfo = (EigrpDefaultInfo)obj;
		items.removeAllElements();

		if (originalInfo != null) {
			// Only the exact value "in" selects DIRECTION_IN; any other stored direction shows
			// DIRECTION_OUT.
			if (originalInfo.getDirection().equals("in")) {
				panel.directionCombo.setSelectedItem(EigrpDefaultInfo.DIRECTION_IN);
			}
			else {
				panel.directionCombo.setSelectedItem(EigrpDefaultInfo.DIRECTION_OUT);
			}
		}
		
		// The AS combo is refilled on each call with every process id as a string and the first is
		// selected; with no processes it stays empty.
		EigrpProcess processes[] = MainFrameController.currentDevice()
				.getEigrpManager().getAll();
		panel.asCombo.removeAllItems();
		for (int i = 0; i < processes.length; i++) {
			panel.asCombo.addItem(processes[i].getProcessId() + "");
		}
		if (processes.length > 0) {
			panel.asCombo.setSelectedIndex(0);
		}
		
		if (null == obj) {
			// Adding a new entry. Make sure that the
			// user can select the direction.
			panel.directionCombo.setVisible(true);
			panel.asCombo.setEnabled(true);
			panel.directionCombo.setEnabled(true);
		}
		else { // editing an existing item
			// While editing, the AS and direction cannot change; in add or copy mode they stay
			// editable.
			panel.asCombo.setEnabled(mode != EDIT_MODE);
			panel.directionCombo.setEnabled(mode != EDIT_MODE);

			resultInfo = (EigrpDefaultInfo) originalInfo.clone();
			String acl_name = originalInfo.getAccessList();
			if (!acl_name.equals("")) {
				AccessListManager aclManager = MainFrameController
						.currentDevice().getAccessListManager();
				originalAcl = (AccessList) aclManager.findObject(acl_name);
				
				acl = (AccessList) originalAcl.clone();
				acl.resetModified();
			}
		}

		// Must follow the ACL setup so refreshAcl sees the cloned list, or creates a new one when
		// none was attached.
		refreshAcl();

		updateButtons();
		
	}
	
	private void refreshAcl()
	{
		if (null == acl) {
			// No existing ACL. We create a fresh one with a unique name.
			String newName = MainFrameController.currentDevice().getAccessListManager().uniqueName("eigrpACL_DI");
			acl = new AccessList(AccessListManager.TYPE_STANDARD, newName);
		}
		// Reloads the rows from the working list and tells the view the whole table changed.
		tableModel.loadRows(acl);
		tableModel.fireTableDataChanged();

		// Scroll to the top of the list in the table.
		if (panel.neighborTable.getRowCount() > 0) {
			panel.neighborTable.scrollToRow(0);
		}
	}

	public EigrpDefaultInfo getResultInfo()
	{
		return resultInfo;
	}

	/**
	 * Specifies whether the user made any modifications during the last
	 * invocation of the dialog.
	 * 
	 * @return true if anything was modified; false otherwise.
	 */
	@Override
	public boolean isModified3()
	{
		// Compare the information on the dialog against any information we had
		// when we were initialized.
		return (originalInfo == null || !originalInfo.equals(resultInfo));
	}

	/**
	 * Specifies the new object, after the dialog is dismissed.
	 * 
	 * @return the edited item.
	 */
	@Override
	public Object getEditedValue()
	{
		return resultInfo;
	}

	@Override
	public boolean isActive()
	{
		Firewall device = MainFrameController.currentDevice();
		AccessListManager aclManager = device.getAccessListManager();

		// Get selection values. Translate to config values.
		final String longDirection = (String) panel.directionCombo
				.getSelectedItem();
		// Any selected text that contains DIRECTION_IN becomes DIRECTION_IN; other text is used
		// unchanged as the direction.
		String direction = longDirection;
		if (longDirection.indexOf(EigrpDefaultInfo.DIRECTION_IN) != -1) {
			direction = EigrpDefaultInfo.DIRECTION_IN;
		}
		String process_id_str = (String)panel.asCombo.getSelectedItem();
		// If the AS combo is empty or not numeric, the parse fails, the trace is printed and
		// process id 0 is used.
		int process_id = 0;
		try {
			process_id = Integer.parseInt(process_id_str);
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		// Reject a duplicate entry in any EIGRP process.
		Enumeration i = device.getEigrpManager().getValueEnumeration();
		NetworkManager networkManager;
		EigrpProcess temp;
		while (i.hasMoreElements()) {
			temp = (EigrpProcess)i.nextElement();

			networkManager = temp.getInterfaceSet();

			// Outside EDIT_MODE, the selected id and direction are checked against the interface
			// set of every process; the first match shows a message and returns false.
			if (mode != EDIT_MODE
					&& networkManager.containsNetwork(process_id, direction)) {
				StandardDialog2
						.showMessage(
								this,
								"An entry for "
										+ process_id
										+ " with \""
										+ direction
			+ "\" direction already exists.",
										2);
				return false;
			}

		}
		
		// A new entry is built only when adding; otherwise the original object itself is updated.
		if (originalInfo == null) {
			resultInfo = new EigrpDefaultInfo(process_id, direction);
		}
		else {
			resultInfo = originalInfo;
		}

		// When getMaxSize returns 0 the entry's access-list name is set to empty, otherwise to the
		// working list's name.
		if (acl.isModified()) {
			aclManager.put2(acl.getName(), acl);
			aclManager.addName(acl.getName());
			
			if (acl.getMaxSize() != 0) {
				resultInfo.setAccessList(acl.getName());
			}
			else {
				resultInfo.setAccessList("");
			}
		}
		
		return true;

	}

	@Override
	public boolean isCancelAllowed()
	{
		return true;
	}

	@Override
	public String getCaption()
	{
		return "rtg_eigrp_default_information_ae";
	}

	@Override
	public void actionPerformed(ActionEvent actionevent)
	{
		Object source = actionevent.getSource();
		
		if (source == panel.addButton) {
			performAction(ADD_MODE);
		}
		else if ( (source == panel.editButton) ||
				( (source == panel.neighborTable)
						&& panel.editButton.isEnabled() ) ) {
			// The Edit button, or a table action while Edit is enabled, runs COPY_MODE: the
			// selected rule is preloaded and its row replaced. The Copy button runs EDIT_MODE: an
			// empty dialog whose rule is inserted at the selected row.
			performAction(COPY_MODE);
		}
		else if (source == panel.copyButton) {
			performAction(EDIT_MODE);
		}
		else if (source == panel.deleteButton) {
			deleteSelected();
		}
		else if (source == panel.directionCombo ) {
			// nothing to do here; the buttons are updated below
		}

		// Every event, including a direction change, ends by refreshing the button states.
		updateButtons();
		
		
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{		
		
			updateButtons();
		
	}
	
	@Override
	public void valueChanged(ListSelectionEvent lse)
	{
		updateButtons();
	}

	private void performAction(int mode)
	{		
		final String title = "Network Rule";
		StandardAce ace = null;
		StandardAce original = null;

		// Returns -1 when nothing is selected; updateButtons disables Edit and Copy in that case.
		int row = panel.neighborTable.getSelectedRow();

		if (mode != ADD_MODE) {
			original = (StandardAce) tableModel.getRow2(row);
		}

		if (null == controller) {
			page = new AddressEntryPanel();
			controller = new RipNetworkRuleEditor(page);
		}

		// Only COPY_MODE preloads the selected rule; add and edit start with no rule against the
		// same working list.
		if (mode == COPY_MODE) {
			controller.loadRule(acl, original);
		}
		else {
			controller.loadRule(acl, null);
		}

		// Use our own controller to show the dialog containing the
		// edit panel.
		int returnCode = FrameDialog.showDialog(title, page, controller);
		if (returnCode == FrameDialog.RESULT_OK) {
			ace = controller.getNewRule();
			
			// A rule that comes back unchanged leaves the table as it is.
			if (mode == COPY_MODE && original.equals(ace)) {
				return;
			}

			switch (mode) {
			case ADD_MODE:
				// Adding appends at the end: with 3 rows the new rule goes in at index 3.
				row = panel.neighborTable.getRowCount();
				tableModel.insertRow(row, ace);
				break;

			case COPY_MODE:
				tableModel.setRow(row, ace);
				break;

			case EDIT_MODE:
				tableModel.insertRow(row, ace);
				break;
			}

			panel.neighborTable.scrollToRow(row);
		}
	}
		
	private void deleteSelected()
	{
		int row = panel.neighborTable.getSelectedRow();
		if (row >= 0) {
			// No selection (-1) means nothing is removed.
			tableModel.removeRow(row);

			if (panel.neighborTable.getRowCount() > 0) {
				// After the last row is removed the index equals the new count, so the view
				// scrolls one row up: deleting row 2 of 3 leaves 2 rows and scrolls to row 1.
				panel.neighborTable
						.scrollToRow((row == panel.neighborTable.getRowCount()) ? row - 1
								: row);
			}
		}
	}

	private void updateButtons()
	{
			// Delete, Copy and Edit need a selected row; Add and the table stay enabled either
			// way.
			int entries = panel.neighborTable.getSelectedRow();
			if (entries < 0) {
				panel.deleteButton.setEnabled(false);
				panel.copyButton.setEnabled(false);
				panel.editButton.setEnabled(false);
				panel.addButton.setEnabled(true);
			}
			else {
				panel.deleteButton.setEnabled(true);
				panel.copyButton.setEnabled(true);
				panel.editButton.setEnabled(true);
				panel.addButton.setEnabled(true);
			}
			panel.neighborTable.setEnabled(true);
			panel.neighborTable
					.setForeground(SystemColor.textText);
		
			panel.neighborTable.setRowSelectionAllowed(true);
	}
	
}

