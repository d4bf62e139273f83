/*
 * Keeps the service group list shown by ServiceGroupDialog2 in memory and turns the user's edits
 * into device commands. Groups from the device's user rules are wrapped in ServiceGroupEntry
 * objects, split by priority into TCP, UDP and TCP/UDP vectors and sorted; currentGroups points at
 * whichever vector the radio buttons select, and its indexes must match the table rows, so add,
 * edit and delete update both together. Existing groups that get deleted wait in deletedGroups
 * until apply. applyChanges orders all entries so contained subgroups precede the groups naming
 * them, emits negation commands for deleted groups and then each entry's writeConfig output, sends
 * them through AppContext, and when applyImmediately is false also rewrites the device's rule list
 * and notifies the dialog's owner.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.ObjectComparator;
import com.cisco.pdm.cli.ServerHelper;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.ServiceGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class ServiceGroupDlgLogic 
implements ActionListener, ItemListener
{
	ServiceGroupDialog2 dialog = null;
	private ServiceGroupEntry[] groups = null;
	/**
	 * Holds ServiceGroup configs, not entries, of groups that existed before and were deleted
	 * here; restoreDeleted can take one back out, and applyChanges turns each remaining one into a
	 * negation command.
	 */
	private Vector deletedGroups = new Vector( );
	private boolean applyImmediately = true;	// if true, apply the new service groups right away
	/**
	 * Each type list holds ServiceGroupEntry objects, and a listed group sits in only one of them,
	 * chosen by its priority.
	 */
	private Vector tcpGroups = new Vector( );
	private Vector udpGroups = new Vector( );
	private Vector	otherGroups = new Vector( );
	/**
	 * An alias, not a copy: adds and removals through currentGroups change the selected type list
	 * directly, and its index i is table row i.
	 */
	private Vector	currentGroups = tcpGroups;
	
	/**
	 * Chains to the main constructor, where applyImmediately keeps its initial true, then
	 * overrides it.
	 */
	public ServiceGroupDlgLogic(ServiceGroupDialog2 dlg, boolean applyImmediately) {
		this(dlg);		
		this.applyImmediately = applyImmediately;		
	}

	//===================================================================
	// Splits the existing service groups by type and sorts each list
	//===================================================================
	public ServiceGroupDlgLogic(ServiceGroupDialog2 dlg) {
 		dialog = dlg;
 		
 		FirewallConfig fc = AppContext.getDevice( );
 		Vector objects = fc.getUserRules();
 		
 		//separate out into TCP and UDP objects
 		ServiceGroup tcp = null;
 		ServiceGroup udp = null;
 		ServiceGroup udptcp = null;
 		
 		// Every user rule is cast to ServiceGroup; a priority other than 5, 6 or 17 gets no entry,
 		// so such groups never show here, while notifyGroupsChanged later keeps them on the
 		// device. Loaded entries are flagged not new.
 		for (int b = 0; b < objects.size( ); b++) {
 			ServiceGroup obj = (ServiceGroup) objects.elementAt(b);
 			
 			int type = obj.getPriority( );
 			ServiceGroupEntry sgEntry = new ServiceGroupEntry(obj, false);
 			
 			switch(type) {
	 			case 5:
	 				otherGroups.add(sgEntry);
	 				break;
	 			case 6:
	 				tcpGroups.add(sgEntry);
	 				break;
	 			case 17:
	 				udpGroups.add(sgEntry);
	 				break;
 			}
 		}

 		ServiceGroupComparator sgComp = new ServiceGroupComparator( );
 		ServerHelper sHelper = new ServerHelper(sgComp);
 		
 		// Lists of zero or one entry are already in order; longer ones are copied to an array,
 		// sorted by ServerHelper with the summary comparator, and copied back. The UDP and TCP/UDP
 		// blocks below do the same.
 		if (tcpGroups.size( ) > 1) {
 			ServiceGroupEntry sgEntries[] = new ServiceGroupEntry[tcpGroups.size( )];
 			tcpGroups.copyInto(sgEntries);
 			sHelper.sort(sgEntries);
 			tcpGroups.removeAllElements( );
 			
 			for (int c = 0; c < sgEntries.length; c++) {
 				tcpGroups.add(sgEntries[c]);
 			}
 			sgEntries = null;
 		}
 		
 		if (udpGroups.size( ) > 1) {
 			ServiceGroupEntry sgEntries[] = new ServiceGroupEntry[udpGroups.size( )];
			udpGroups.copyInto(sgEntries);
			sHelper.sort(sgEntries);
			udpGroups.removeAllElements(); 
 			
 			for (int c = 0; c < sgEntries.length; c++) {
 				udpGroups.add(sgEntries[c]);
 			}
 			sgEntries = null;
		}
 		
 		if (otherGroups.size( ) > 1) {
 			ServiceGroupEntry sgEntries[] = new ServiceGroupEntry[otherGroups.size( )];
 			otherGroups.copyInto(sgEntries);
	 		sHelper.sort(sgEntries);
 			otherGroups.removeAllElements( );
 			
 			for (int c = 0; c < sgEntries.length; c++) {
 				otherGroups.add(sgEntries[c]);
 			}
 			sgEntries = null;
		}

 	}

	/**
	 * Undoes a pending deletion: the first deleted config whose summary and priority both equal
	 * origSg's is removed from deletedGroups, so no negation is sent, and sg is marked not new.
	 * With no match nothing changes.
	 */
	public void restoreDeleted(ServiceGroupEntry sg, ServiceGroup origSg) {
		ServiceGroup restored = null;
		String summary = origSg.getSummary();
		
		for (int b = 0; b < deletedGroups.size( ); b++) {
			restored = (ServiceGroup) deletedGroups.elementAt(b);
			
			if (summary.equals(restored.getSummary()) &&
				origSg.getPriority() == restored.getPriority()) {
				deletedGroups.removeElementAt(b);
				sg.setNew(false);
				
				break;
			}
		}
	}
	
	//adds a row in the UI for one group
	public void setTableRow(int row, ServiceGroup sg){
		// Only column 0 is written, holding the group's summary text.
		dialog.groupList.setCell(row, 0, (Object) sg.getSummary());
	} 
	
	//filters out list based on TCP,UDP,TCP/UDP radio buttons
	public void showGroupsOfType(int sgType)	{
		// An unrecognised type leaves currentGroups unchanged but still clears and refills the
		// table; rows are written from 0 in vector order, keeping row index equal to vector index.
		dialog.groupList.clear();

		switch(sgType) {
			case 5:
				currentGroups = otherGroups;
				break;
			case 6:
				currentGroups = tcpGroups;
				break;
			case 17:
				currentGroups = udpGroups;
				break;
			default:
				break;
		}
 		
 		int rowCount = 0;
		ServiceGroup sgObj = null;
		
		for (int a = 0; a < currentGroups.size(); a++) {
			sgObj = ((ServiceGroupEntry)currentGroups.elementAt(a)).config;
			setTableRow(rowCount++, sgObj);
		}
		
		dialog.groupList.setRows(rowCount);
		dialog.groupList.repaint();
		updateButtons(dialog);
	}

	public void refreshTable()	{
		// Redraws with the mode last set by the radio buttons.
		showGroupsOfType(dialog.mode);
	}
	
	//updates the table row of the selected group after an edit
	public void updateGroup(ServiceGroup newG){
		ServiceGroup sgReplaced = null;
		
		// Relies on the selected row being the same index in currentGroups; a row of -1 makes
		// elementAt throw. Only the config is replaced, so the entry keeps its new flag.
		int row = dialog.groupList.getSelectedRow();
		ServiceGroupEntry oldEntry = (ServiceGroupEntry) currentGroups.elementAt(row);
		oldEntry.config = newG;
		setTableRow(row, newG);
		updateButtons(dialog);
	}
	
	public void addGroup(ServiceGroup newG){
		// Flagged new, so deleting it later queues no negation command. The row index is the row
		// count before the add: with 3 rows the group goes into row 3, after the last one.
		ServiceGroupEntry sgEntry = new ServiceGroupEntry(newG,true);
		currentGroups.add(sgEntry);
		setTableRow(dialog.groupList.getRowCount(), newG);
		updateButtons(dialog);
	}

	//top level switch to delegate button clicks 
	public void actionPerformed(ActionEvent e) {
		// Buttons are told apart by object identity; events from other sources are ignored.
		Object o = e.getSource( );

		if (o == dialog.addButton) {
			editOrAddGroup(false);
		} else if (o == dialog.cancelButton) {
			closeDialog(e);
		} else if (o == dialog.deleteButton) {
			deleteGroup(e);
		} else if (o == dialog.editButton) {
			editOrAddGroup(true);
		} else if (o == dialog.applyButton) {
			applyChanges(e);
		}	
	}

	public void enableOkButton( ) {
		// Enables the dialog's apply button.
		dialog.applyButton.setEnabled(true);
	}

	//Add,Edit button
	void editOrAddGroup(boolean edit) {
		// For an edit the name comes from column 0 of the selected row; an add passes a null name
		// to the child dialog.
		String sgName = null;
		
		if (edit) {//it is edit
			int row = dialog.groupList.getSelectedRow();
			sgName = dialog.groupList.getCellText(row, 0);
			
			//no group name. Return
			if (row < 0 || sgName == null) {
				return;
			}
		}
		
		//collect the configs of the current list
		Vector groups = collectGroupConfigs( );
		ServiceGroup sgObject = null;
		String groupNames[] = null;
		
		// The collected vector is fresh, so appending the TCP/UDP configs for a TCP or UDP list
		// gives the child dialog both sets without changing currentGroups.
		if (currentGroups == tcpGroups || currentGroups == udpGroups) {
			sgObject = null;
			
			for (int c = 0; c < otherGroups.size(); c++) {
				sgObject = ((ServiceGroupEntry)otherGroups.elementAt(c)).config;
				groups.add(sgObject);
			}
		 }
		
		// Names come from all three lists, not just the one shown.
		groupNames = groupNames( );
		
		// call dialog
		ServiceGroupDialog sgDialog = new ServiceGroupDialog(dialog, sgName, groups, 
							dialog.mode, groupNames); 
		FrameDialog.showDefaultDialog(dialog, (edit ? "Edit Service Group " + sgName : "Add Service Group"),
			sgDialog, sgDialog);		
	}

	//Cancel - Logic
	void closeDialog(ActionEvent e) {
		// Disposes without applying, so additions, edits and deletions held only in this object
		// are not sent.
		dialog.dispose();
	}

	//remove the deleted group's name from all groups
	void renameGroupInRules(String oldName) {
		// Calls removeSubgroupName with the name on every entry of all three lists.
		ServiceGroupEntry[] allServices = this.allGroups();
		ServiceGroupEntry entry = null;
		
		for (int b = 0; b < allServices.length; b++) {
			allServices[b].config.removeSubgroupName(oldName);
		}
	}

	//verify deleting group won't cause consistency problems.
	//Verify group name will be legal for all affected rules
	// isEdit: 	true => it is called to verify an edit.
	//			false => it is called to just verify a delete
	public boolean isValidChange(ServiceGroup edited, boolean isEdit) {
		// Tests a hypothetical state without touching the real lists: the delete pool is a clone
		// of deletedGroups and the group pool holds every entry's config. A delete adds edited to
		// the delete pool; an edit replaces each pool config whose summary equals edited's.
		// ServiceGroup.canResolveWithout gives the answer; null yields false.
		if (edited == null)
			return false;
			
		Vector deletePool = (Vector) deletedGroups.clone();
		ServiceGroupEntry[] currentNames = this.allGroups();
		Vector sgPool = new Vector();		
		ServiceGroupEntry tempEntry = null;
		
		for (int c = 0; c < currentNames.length; c++) {
			sgPool.add(currentNames[c].config);
		}
		
		tempEntry = null;
		
		if (!isEdit) {
			deletePool.addElement(edited);
		} else {//edited should have been put in sgPool already
			String editedSummary = edited.getSummary();
			
			//find edited in sgPool and replace
			for (int c = 0; c < sgPool.size(); c++) {
				String summary = ((ServiceGroup) sgPool.elementAt(c)).getSummary();
				
				if (editedSummary.equals(summary)) {
					sgPool.setElementAt(edited, c);
				}
			}
		}
		
		return ServiceGroup.canResolveWithout(sgPool, deletePool);
	}

	//Deletes the group name from all groups 
	void deleteGroup(ActionEvent e)	{
		// The selected row doubles as the index into currentGroups.
		int selectedRow = dialog.groupList.getSelectedRow();
		String sgName = null;
		ServiceGroupEntry deletedSgEntry = null;
		ServiceGroup deletedSg = null;
		
		// A null name means no group at that row; the apply button is still enabled before
		// returning.
		sgName = dialog.groupList.getCellText(selectedRow, 0);
		
		if (sgName == null) {//nothing to delete
			dialog.applyButton.setEnabled(true);
			return;
		}
		
		deletedSgEntry = ((ServiceGroupEntry) currentGroups.elementAt(selectedRow));
		deletedSg = deletedSgEntry.config;

		//if not deleteable, display error message
		if (deletedSg != null && this.isValidChange(deletedSg, false) ) {
			PromptDialog.displayMessage(dialog, "Removal would make Service in use by acl empty", 1);
				
			return;
		} else if (deletedSg != null && deletedSg.isReferenced( ) ) {
			PromptDialog.displayMessage(dialog, "Service in use", 1);
			
			return;
		}
		
		// Row, subgroup references and vector element are removed for the same index so table and
		// currentGroups stay aligned; renameGroupInRules runs before the entry leaves
		// currentGroups, so the deleted config also gets the call.
		dialog.groupList.removeRow(selectedRow);
		renameGroupInRules(deletedSg.getSummary( ));
		currentGroups.removeElementAt(selectedRow);
		
		//not markedForCreation: add to delete pool
		if (!deletedSgEntry.isNew()) {
			// A group created in this dialog was never on the device, so it needs no negation.
			this.deletedGroups.add(deletedSg);
		}
		
		updateButtons(dialog);
		
		dialog.applyButton.setEnabled(true);
	}

	//===================================================================
	// execute all pending changes to services/groups in UI hash
	//===================================================================
	void applyChanges(ActionEvent e) {
		Vector commands = new Vector( );
		ServiceGroupEntry allServices[] = this.allGroups( );
		String sgName = null;

		//reorder groups before creation
			Vector newEntries = new Vector();
			String subName = null;
			ServiceGroup largerGroup = null;
			
			// Each entry is inserted before the first placed entry whose config contains its name
			// as a subgroup, otherwise at the end. Example: A contains B; A goes to index 0, then
			// B finds A at 0 and is inserted there, giving B, A.
			for (int c = 0; c < allServices.length; c++) {
				int b = 0;
				String newName = allServices[c].config.getSummary();
				
				for (b = 0; b < newEntries.size(); b++) {
					if (((ServiceGroupEntry)newEntries.elementAt(b)).config.containsSubgroup(newName)) {
						//place this object before larger group
						break;
					}
				}
				
				newEntries.insertElementAt(allServices[c], b);
			}
			
			// The ordered entries overwrite allServices, which is also the array later passed to
			// notifyGroupsChanged.
			for (int c = 0; c < newEntries.size(); c++) {
				allServices[c] = (ServiceGroupEntry) newEntries.elementAt(c);
			}			

			//delete first!
			for (int c = 0; c < this.deletedGroups.size( ); c++) {
				ServiceGroup sg = (ServiceGroup) deletedGroups.elementAt(c);
				String command = sg.toNegationCommand( );
				commands.addElement(new CommandNode(command, OutputFilter.NEW_FILTER_NEW, null));
			}

			for (int c = 0; c < allServices.length; c++) {
				// Each config appends its commands to the same vector, after every negation, and
				// receives its entry's new flag.
				allServices[c].config.writeConfig(commands, dialog.device, allServices[c].isNew());
			}

		// With no commands nothing is sent and the dialog closes as a success.
		boolean success = true;

		if (commands.size( ) > 0) {
			AppContext man = AppContext.getInstance( );
			// applyImmediately is passed along with the commands; the boolean result decides
			// whether the dialog closes.
			success = man.applyFirewallCommands(commands, this.applyImmediately);
		}

		// On failure the dialog stays open with its pending state, so the user can retry or
		// cancel.
		if (success) {
			dialog.applyButton.setEnabled(false);
			
			dialog.dispose();
			
			// update the list of objects
			if (!this.applyImmediately)
				this.notifyGroupsChanged(allServices);
		}
	}

	
	/**
	 * Clears the device's list except groups of priorities other than 5, 6 and 17, adds each config
	 * in order, and hands the same configs to the owner
	 * if one is set.
	 */
	public void notifyGroupsChanged(ServiceGroupEntry[] towrite) {

		// Groups of other priorities are set aside before clearing because this dialog never
		// loaded them; they are re-added first, then the written configs in the order given.
		FirewallConfig fc = AppContext.getDevice( );
		Vector newObjects = new Vector( );

		Vector existing = fc.getUserRules();
		Vector kept = new Vector( );

		for (int b = 0; b < existing.size( ); b++) {
			ServiceGroup sg = (ServiceGroup) existing.elementAt(b);
			int p = sg.getPriority( );

			if (p != 5 && p != 6 && p != 17)
				kept.add(sg);
		}

		fc.clearUserRules();

		for (int b = 0; b < kept.size( ); b++) {
			fc.addUserRule((ServiceGroup) kept.elementAt(b));
		}

		for (int b = 0; b < towrite.length; b++) {
			newObjects.add(towrite[b].config);
			fc.addUserRule(towrite[b].config);
		}

		// propagate changes to listener
		if (dialog.owner != null)
			dialog.owner.setItems(newObjects);
	}
	

	//===================================================================
	//enables/disables Delete/Edit buttons
	//===================================================================
	public void updateButtons(ServiceGroupDialog2 dlg) {
		// Delete and Edit need both a non-empty table and a selected row.
		if (dlg.groupList.getRowCount() == 0)	{
			dlg.deleteButton.setEnabled(false);
			dlg.editButton.setEnabled(false);
		} else {
			if (dlg.groupList.getSelectedRow() != -1) {				
				dlg.deleteButton.setEnabled(true);
				dlg.editButton.setEnabled(true);
			} else {				
				dlg.deleteButton.setEnabled(false);
				dlg.editButton.setEnabled(false);
			}
		}
	}
	
	//===================================================================
	//Builds an array of the entries of all existing groups
	//===================================================================
	private ServiceGroupEntry[] allGroups( ) {
		// Concatenates TCP, UDP, then TCP/UDP entries into a new array; the entries are shared, so
		// changing their configs changes the lists.
		ServiceGroupEntry entries[] = new ServiceGroupEntry[ 
			this.tcpGroups.size() + this.udpGroups.size( ) + this.otherGroups.size( ) ];
		int c = 0;
		
		for (int b = 0; b < this.tcpGroups.size( ); b++) {
			entries[c++] = (ServiceGroupEntry) tcpGroups.elementAt(b);
		}
		
		for (int b = 0; b < this.udpGroups.size( ); b++) {
			entries[c++] = (ServiceGroupEntry) udpGroups.elementAt(b);
		}
		
		for (int b = 0; b < this.otherGroups.size( ); b++) {
			entries[c++] = (ServiceGroupEntry) otherGroups.elementAt(b);
		}
		
		return entries;
	}

	//Builds an array of group names as known to all existing groups
	public String[] groupNames( ) {
		// One summary per entry in allGroups order; two entries with the same summary give the
		// same name twice.
		ServiceGroupEntry groups[] = this.allGroups( );
		String gnames[] = new String[groups.length];
		
		for (int c = 0; c < groups.length; c++) {
			gnames[c] = groups[c].config.getSummary();
		}
		
		return gnames;
	}

	//collect the config of each entry in the current list
	Vector collectGroupConfigs( ) {
		Vector sgConfigs = new Vector( );
		ServiceGroupEntry sgEntry = null;
		
		for (int b = 0; b < currentGroups.size(); b++) {
			sgEntry = (ServiceGroupEntry) currentGroups.elementAt(b);
			sgConfigs.add(sgEntry.config);
		}
		
		return sgConfigs;
	}
	
	//===================================================================
	// Provides all functionality of a radio button 'clicked' in UI
	//===================================================================
	public void itemStateChanged(ItemEvent e) {
		// A list selection change only refreshes the buttons; a radio button sets dialog.mode and
		// currentGroups before the table is rebuilt, and an unknown source rebuilds with the mode
		// unchanged.
		Object o = e.getSource( );
		
		// if the user changes selection of items, just 
		// toggle the enable/disable states of the 
		// edit / delete buttons
		if (o == dialog.groupList) {
			updateButtons(dialog);
			return;
		} else if (o == dialog.tcpCheckbox) {//radio btns
			dialog.mode = 6;//tcp
			currentGroups = tcpGroups;
		} else if (o == dialog.udpCheckbox) {
			dialog.mode = 17;	//udp
			currentGroups = udpGroups;
		} else if (o == dialog.tcpUdpCheckbox) {
			dialog.mode = 5;	//tcp_udp
			currentGroups = otherGroups;
		}	
		
		showGroupsOfType(dialog.mode);
	}

	// convenient debug print
	private void debugShowGroups(String msg) {		
		// Prints each entry through ServiceGroupEntry.toString to standard output.
		System.out.println(msg + ":showSGHTable:");
		
		for(int c = 0; c < currentGroups.size(); c++) {
			System.out.println("\tServiceGroupDlgLogic:showSGHTable:sgh=" + currentGroups.elementAt(c));
		}
	}

	private void debugShowDeleted(String msg) {
		System.out.println(msg + ":showDelTable:");		
		
		for (int c = 0; c < deletedGroups.size(); c++) {
			System.out.println("\tServiceGroupDlgLogic:showDelTable:delsg=" + deletedGroups.elementAt(c));
		}
	}
	
	/**
	 * Pairs a group config with a flag that is true when the group was created in this dialog and
	 * false when loaded from the device or restored.
	 */
	private class ServiceGroupEntry {
		ServiceGroup config = null;
		boolean newFlag = false;
		
		ServiceGroupEntry(ServiceGroup config, boolean flag) {
			this.config = config;
			
			newFlag = flag;
		}
		
		boolean isNew() {
			return newFlag;
		}
		
		void setNew(boolean flag) {
			newFlag = flag;
		}

		/**
		 * Orders by summary with String.compareTo, which is case-sensitive; "dns" sorts before
		 * "ftp". A non-entry argument compares as equal.
		 */
		int compareTo2(Object o) {
			if (!(o instanceof ServiceGroupEntry)) {
				return 0;
			}
				
			ServiceGroupEntry sgEntry = (ServiceGroupEntry) o;
			String sgName = sgEntry.config.getSummary();
			
			return this.config.getSummary().compareTo(sgName);
		}
		
		public String toString() {
			String str = "service group = " + this.config.getSummary();
			
			str +=  " new = " + this.newFlag;
			
			return str;
		}

	}
	
	/**
	 * Lets ServerHelper sort entries; a first argument that is not an entry compares as equal.
	 */
	class ServiceGroupComparator implements ObjectComparator {
		public int compare(Object o1, Object o2) {
			if (!(o1 instanceof ServiceGroupEntry)) {
				return 0;
			}
			
			ServiceGroupEntry sgEntry = (ServiceGroupEntry) o1;
			return	sgEntry.compareTo2(o2);
		}
	}


}
