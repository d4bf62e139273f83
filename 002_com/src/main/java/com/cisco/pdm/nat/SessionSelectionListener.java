package com.cisco.pdm.nat;

import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.acl.AccessSession;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.DialogHelper;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Drives the session table: a selection enables buttons for that session and points the detail and
 * rules panels at it.
 */
public class SessionSelectionListener extends AbstractProfileTablePanel implements ListSelectionListener {
	private SessionPanelComponents view;
	/**
	 * Static, so the last selection is shared by every instance and readable without one.
	 */
	private static String selectedSessionName;
	SessionPanel controller;
	PageHost owner;

	public SessionSelectionListener(PageHost owner, ManagerApplet context, SessionPanel controller) {
		super(new ActionButtonSet(controller.components.sessionTable, controller.components.addButton, null, null), context);
		this.view = controller.components;
		this.controller = controller;
		this.owner = owner;
		// The add button is off when exactly three sessions exist. With none, every session and
		// rule action starts disabled.
		if(3 == MainFrameController.currentDevice().getTdRegistry().getSessions().count()) {
			this.view.addButton.setEnabled(false);
		} else if(0 == MainFrameController.currentDevice().getTdRegistry().getSessions().count()) {
			updateButtonStates(null);
			updateSessionActions(null);
		}
	}

	/**
	 * With no session every button is off. A session flagged "Yes" allows only unlock, plus
	 * deactivate if enabled. Otherwise edit and delete are on, activate and rename only while
	 * disabled, and deactivate only while enabled.
	 */
	public void updateButtonStates(AccessSession session) {
		// disable all buttons initially
		if(null == session) {
			this.view.editButton.setEnabled(false);
			this.view.deleteButton.setEnabled(false);
			this.view.unlockButton.setEnabled(false);	
			this.view.activateButton.setEnabled(false);
			this.view.renameButton.setEnabled(false);
			this.view.deactivateButton.setEnabled(false);
		}
		else if(session.getStatusFlag().equals("Yes")){
			this.view.unlockButton.setEnabled(true);
			this.view.editButton.setEnabled(false);
			this.view.deleteButton.setEnabled(false);
			this.view.activateButton.setEnabled(false);
			this.view.renameButton.setEnabled(false);
			this.view.deactivateButton.setEnabled(session.isEnabled());
		}
		else{
			this.view.unlockButton.setEnabled(false);
			this.view.editButton.setEnabled(true);
			this.view.deleteButton.setEnabled(true);
			this.view.activateButton.setEnabled(!session.isEnabled());
			this.view.renameButton.setEnabled(!session.isEnabled());			
			this.view.deactivateButton.setEnabled(session.isEnabled());
		}
	}
	
	protected SortedCollection<AccessSession> getSessionList() {
		return MainFrameController.currentDevice().getTdRegistry().getSessions();
	}

	@Override
	protected void installListeners() {
	}

	@Override
	protected ConfigPage createConfigPage() {
		return new SessionEditorBinder(this.view);
	}

	@Override
	protected AbstractTableModel createTableModel() {
		return new SessionDefaultsHandler();
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events while the selection is still changing are ignored, as is an empty
		// selection.
		if (e.getValueIsAdjusting()) {
			return;
		}
		
		int viewRow = this.view.sessionTable.getSelectedRow();
		if (viewRow == -1) {
			return;
		}

		AccessSession session = (AccessSession) this.view.sessionTable.getConfigModel().getRowObject(viewRow);
		SortedCollection<AccessSession> sessions = MainFrameController.currentDevice().getTdRegistry().getSessions();
		boolean process = true;
		// If another session has unsaved changes the user must apply or discard them. On cancel or
		// a failed apply, that session's row is reselected and the switch is skipped.
		for (AccessSession sa :sessions) {
			if ((sa.isModified()) && (!((AccessSession)sa).getName().equals(session.getName()))) {
				String reason = "Changes have been made to the configuration session "+((AccessSession)sa).getName()+".  You must either apply or discard these changes before changing another configuration session.";
				if (!confirmUnappliedChanges(reason)) {
					for (int i = 0; i < (this.view.sessionTable.getRowCount()); i++) {
						if ( ((AccessSession)sa).getName().equals(((AccessSession) this.view.sessionTable.getConfigModel()
								.getRowObject(i)).getName())) {
							this.view.sessionTable.getSelectionModel().setSelectionInterval(i, i);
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
			controller.detailPanel.setSessionName(session.getName());
			controller.detailPanel.sessionModel.setSessionName(session.getName());
			controller.detailPanel.refresh(MainFrameController.currentDevice());	
			// The session mode and names are set before each refresh call.
			controller.rulesPanel.ruleModel.setSessionMode(true);	
			controller.rulesPanel.setSessionName(session.getName());
			controller.rulesPanel.ruleModel.selectSession(session.getName());
			controller.rulesPanel.refresh(MainFrameController.currentDevice());		
		}
	}

	/**
	 * Returns true once changes are applied or discarded. Response 1 applies, 0 discards, and
	 * anything else cancels. A cancel or a failed apply returns false.
	 */
	private boolean confirmUnappliedChanges(String reason) {

		int response = DialogHelper.showOptionDialog(this.owner, "Unapplied Changes", reason, 1, "Apply Changes", "Discard Changes", "Cancel", null, null);

		if (response == 1) {
			try {
				this.owner.applyChanges();
				if (MainFrameController.getInstance().isConfigApplyPending()) {
					// A cancelled config is turned into the same exception so both failures return
					// false.
					throw new IllegalArgumentException();
				}
			} catch (IllegalArgumentException ex) {
				return false;
			}

		} else if (response == 0) {
			this.owner.discardChanges();
		} else {
			return false;
		}
		return true;
	}

	public void updateSessionActions(AccessSession session) {	
		// Detail and rule editing stays off with no session, a session flagged "Yes", or an
		// enabled session. Only a session that is neither flagged nor enabled can be edited.
		if (session == null || (session != null && (session.getStatusFlag().equals("Yes") || session.isEnabled()))) {
			controller.detailPanel.addButton.setEnabled(false);
			controller.detailPanel.editButton.setEnabled(false);
			controller.detailPanel.deleteButton.setEnabled(false);
			controller.rulesPanel.toolbar.addButton.setEnabled(false);
			controller.rulesPanel.editButton.setEnabled(false);
		} else {
			controller.detailPanel.addButton.setEnabled(true);
			controller.detailPanel.editButton.setEnabled(true);
			controller.detailPanel.deleteButton.setEnabled(true);
			controller.rulesPanel.toolbar.addButton.setEnabled(true);
			controller.rulesPanel.editButton.setEnabled(true);		
			if (session != null) {
				controller.detailPanel.setSessionName(session.getName());
				controller.detailPanel.sessionModel.setSessionName(session.getName());
			}
		}
	}

	public void setSelectedSessionName(String name) {
		selectedSessionName =name;
	}
	
	public static String getSelectedSessionName() {
		return selectedSessionName;
	}
}
