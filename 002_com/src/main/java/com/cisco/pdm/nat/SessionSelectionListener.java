/*
 * Controls the configuration-session list. It binds the device's session table to the list, keeps
 * the session toolbar buttons in step with the selected session, and on selection switches the
 * objects and rules panels to that session. Before switching, it checks every other session for
 * unapplied changes and asks, in a dialog, to apply or discard them. If the user declines, it
 * selects that modified session's row instead. The chosen name is kept in a static field, so every
 * instance and any other class read the same value.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.acl.AccessSession;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.DialogHelper;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SessionSelectionListener extends AbstractEntryController implements ListSelectionListener {
	private SessionToolBar view;
	/**
	 * Static and written on each accepted selection, so it is shared by all instances.
	 */
	private static String selectedSessionName;
	SessionConfigPanel controller;
	TabPage owner;

	/**
	 * The button set is built from controller.configLabel because this.view cannot be assigned
	 * before the super call. After listing the sessions, add is disabled when exactly three
	 * sessions exist, and with none every session and rule button is disabled.
	 */
	public SessionSelectionListener(TabPage owner, ManagerApplet context, SessionConfigPanel controller) {
		super(new ActionButtonSet(controller.configLabel.list, controller.configLabel.addButton, null, null), context);
		this.view = controller.configLabel;
		this.controller = controller;
		this.owner = owner;
		showEntry(getSessionList());
		if(3 == MainFrameController.currentDevice().getSessionTable().getObjects().count()) {
			this.view.addButton.setEnabled(false);
		} else if(0 == MainFrameController.currentDevice().getSessionTable().getObjects().count()) {
			updateButtonStates(null);
			updateSessionActions(null);
		}
	}

	/**
	 * With no session, everything is off. A session whose policy reads "Yes" allows unlock, plus
	 * revert when enabled. Otherwise clear and delete are on, the commit buttons only while the
	 * session is not enabled, and revert only while it is.
	 */
	public void updateButtonStates(AccessSession session) {
		// disable all buttons initially
		if(null == session) {
			this.view.clearButton.setEnabled(false);
			this.view.deleteButton.setEnabled(false);
			this.view.unlockButton.setEnabled(false);	
			this.view.commitSaveButton.setEnabled(false);
			this.view.commitDiscardButton.setEnabled(false);
			this.view.revertButton.setEnabled(false);
		}
		else if(session.getPolicy().equals("Yes")){
			this.view.unlockButton.setEnabled(true);
			this.view.clearButton.setEnabled(false);
			this.view.deleteButton.setEnabled(false);
			this.view.commitSaveButton.setEnabled(false);
			this.view.commitDiscardButton.setEnabled(false);
			this.view.revertButton.setEnabled(session.isEnabled());
		}
		else{
			this.view.unlockButton.setEnabled(false);
			this.view.clearButton.setEnabled(true);
			this.view.deleteButton.setEnabled(true);
			this.view.commitSaveButton.setEnabled(!session.isEnabled());
			this.view.commitDiscardButton.setEnabled(!session.isEnabled());			
			this.view.revertButton.setEnabled(session.isEnabled());
		}
	}
	
	protected SortedCollection<AccessSession> getSessionList() {
		return MainFrameController.currentDevice().getSessionTable().getObjects();
	}

	protected void installListeners() {
	}

	@Override
	protected EditableItem createEntryController() {
		return new AddSessionPanel(this.view);
	}

	@Override
	protected VectorTableModel<?> createTableModel() {
		return new SessionTableModel();
	}

	@Override
	protected void bindEntry(Object entry) {
		((SessionTableModel) tableModel).setData((KeyedCollection) entry);
	}

	/**
	 * Ignores selections still adjusting and an empty selection. The panels switch only if no
	 * other modified session is left unresolved.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		
		int viewRow = this.view.list.getSelectedRow();
		if (viewRow == -1) {
			return;
		}

		AccessSession session = (AccessSession) this.view.list.getSortableModel().getValue(viewRow);
		SortedCollection<AccessSession> sessions = MainFrameController.currentDevice().getSessionTable().getObjects();
		boolean process = true;
		// Stops at the first modified session the user declines to resolve; sessions the user does
		// resolve let the loop continue.
		for (AccessSession sa :sessions) {
			if ((sa.isModified()) && (!sa.getName().equals(session.getName()))) {
				String reason = "Changes have been made to the configuration session "+sa.getName()+".  You must either apply or discard these changes before changing another configuration session.";
				if (!confirmUnappliedChanges(reason)) {
					for (int i = 0; i < (this.view.list.getRowCount()); i++) {
						if ( sa.getName().equals(((AccessSession) this.view.list.getSortableModel()
								.getValue(i)).getName())) {
							this.view.list.getSelectionModel().setSelectionInterval(i, i);
						}
					}
					process = false;
					break;
				}
			}
		}
		if(process) {
			setSelectedSessionName(session.getName());
			updateSessionActions(session);
			updateButtonStates(session);
			controller.objectsPanel.setSectionName(session.getName());
			controller.objectsPanel.onRefresh(MainFrameController.currentDevice());	
			// The session name (which also puts the rules panel in session mode) is set before
			// each refresh call.
			controller.aclPanel.setFilterText(session.getName());
			controller.aclPanel.model.setGroupFilter(session.getName());
			controller.aclPanel.setFirewall(MainFrameController.currentDevice());		
		}
	}

	/**
	 * Returns true only when the changes were dealt with. Response 1 calls onApply and fails if it
	 * throws IllegalArgumentException or an apply is still pending; the pending check throws so
	 * both cases reach the same catch. Response 0 resets, and any other response returns false.
	 */
	private boolean confirmUnappliedChanges(String reason) {

		int response = DialogHelper.showOptionDialog(this.owner, "Unapplied Changes", reason, 1, "Apply Changes", "Discard Changes", "Cancel", null, null);

		if (response == 1) {
			try {
				this.owner.onApply();
				if (MainFrameController.getInstance().isConfigApplyPending()) {
					throw new IllegalArgumentException();
				}
			} catch (IllegalArgumentException ex) {
				return false;
			}

		} else if (response == 0) {
			this.owner.onReset();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Editing buttons on the objects and rules panels are enabled only for a session whose policy
	 * is not "Yes" and that is not enabled; null disables them. When enabling, the objects panel
	 * is also pointed at the session.
	 */
	public void updateSessionActions(AccessSession session) {	
		if (session == null || (session != null && (session.getPolicy().equals("Yes") || session.isEnabled()))) {
			controller.objectsPanel.addSplitButton.setEnabled(false);
			controller.objectsPanel.editButton.setEnabled(false);
			controller.objectsPanel.deleteButton.setEnabled(false);
			controller.aclPanel.toolBar.addSplitButton.setEnabled(false);
			controller.aclPanel.toolBar.editButton.setEnabled(false);
		} else {
			controller.objectsPanel.addSplitButton.setEnabled(true);
			controller.objectsPanel.editButton.setEnabled(true);
			controller.objectsPanel.deleteButton.setEnabled(true);
			controller.aclPanel.toolBar.addSplitButton.setEnabled(true);
			controller.aclPanel.toolBar.editButton.setEnabled(true);		
			if (session != null) {
				controller.objectsPanel.setSectionName(session.getName());
			}
		}
	}

	/**
	 * An instance method that writes the static name, so a call through any listener changes the
	 * value every reader sees.
	 */
	public void setSelectedSessionName(String name) {
		selectedSessionName =name;
	}
	
	public static String getSelectedSessionName() {
		return selectedSessionName;
	}

	/**
	 * The name of the session last selected in the list, which the objects and rules panels are
	 * filtered to (001 nat/AccessRulePage reads it after showEntry); null before any selection.
	 */
	public String getCurrentSession() {
		return selectedSessionName;
	}
}
