/*
 * Edits one cluster replication delay in a ReplicationCriteriaPanel and keeps the device's
 * replication delay store in step. initialize sets the mode and, in edit mode, fills the form from
 * the original entry. isActive validates the form, builds newReplication, rejects duplicates and,
 * in edit mode, removes a changed original from the store. reset adds whatever newReplication
 * holds to the store, so isActive must succeed before reset runs.
 */
package com.cisco.pdm.cluster;

import com.cisco.pdm.pdmdata.ClusterReplicationDelay;
import com.cisco.pdm.pdmdata.ClusterReplicationDelayStore;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.MessageBox;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

public class ClusterReplicationEditor implements EditableItem {

	private static final String TITLE = "Cluster replication";
	private static final String ADD_TITLE = "Add " + TITLE;
	private static final String EDIT_TITLE = "Edit " + TITLE;

	private ClusterReplicationDelay newReplication;
	private ClusterReplicationDelay originalReplication;
	private ReplicationCriteriaPanel form;
	// 2 is the edit mode
	private int mode;
	private ClusterReplicationDelayStore store;

	public ClusterReplicationEditor(ManagerApplet context) {
		form = new ReplicationCriteriaPanel(context);
		store = MainFrameController.currentDevice().getReplicationDelayStore();
	}
	
	@Override
	public boolean isActive() {
		final int delay = form.delayField.getIntValue();
		// Delays outside 1 to 15, such as 0 or 16, are refused, and focus goes back to the delay
		// field.
		if (delay < 1 || delay > 15) {
			MessageBox.showMessage(form,
					"Delay time must be an integer from 1 to 15. Please enter a valid delay time.", 
					2);
			form.delayField.requestFocus();
			return false;
		}

		try {
			AbstractNetworkObject source, destination;
			NetworkService sourcePort = null;
			NetworkService destinationPort = null;
			source = form.sourceAddressField.parseAddress(1);
			destination = form.destinationAddressField.parseAddress(1);
			// A blank service field leaves that port null instead of being parsed.
			if (form.sourceServiceField.getEditorField().getText().trim().length() > 0)
				sourcePort = form.sourceServiceField.getServiceAt(1);
			if (form.destinationServiceField.getEditorField().getText().trim().length() > 0)
				destinationPort = form.destinationServiceField.getServiceAt(1);
			newReplication = new ClusterReplicationDelay(delay, source, destination, sourcePort, destinationPort);
		} catch (IllegalArgumentException e) {
			// A parse failure ends validation. A message is shown only when the exception carries
			// one.
			if (e.getMessage() != null) {
				MessageBox.showMessage(form, e.getMessage(),
						2);
			}
			return false;
		}
		
		ClusterReplicationDelay duplicate = store.findDelay(newReplication);
		// A match is accepted only in edit mode when it is the entry being edited, so saving an
		// unchanged edit is not taken as a duplicate.
		if (duplicate != null && (mode != 2 || !duplicate.equals(originalReplication))) {
			MessageBox.showMessage(form, "The cluster replication is a duplicate of an existing cluster replication and duplicates are not allowed.",
							2);
			return false;
		}
		
		if (mode == 2) {
			// The original is removed only when the delay or the criteria changed. reset then adds
			// the new entry, so an edit replaces the old one in the store.
			if (originalReplication.getDelay() != delay || !newReplication.equals(originalReplication)) {
				store.removeDelay(originalReplication);
			}
		}

		return true;
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "config_cluster_replication";
	}

	@Override
	public String getTitle() {
		return mode != 2 ? ADD_TITLE : EDIT_TITLE;
	}

	@Override
	public Component getComponent2() {
		return form;
	}

	@Override
	public void initialize(int type, Object object, Object container) {
		mode = type;
		originalReplication = (ClusterReplicationDelay) object;
		if (type == 2) {
			form.delayField.setIntValue(originalReplication.getDelay());
			form.sourceAddressField.setAddress(originalReplication.getSource());
			form.destinationAddressField.setAddress(originalReplication.getDestination());
			form.sourceServiceField.selectService(originalReplication.getSourcePort());
			form.destinationServiceField.selectService(originalReplication.getDestinationPort());
		}
	}

	@Override
	public void reset() {
		store.addDelay(newReplication);
	}

	@Override
	public Object getEditedValue() {
		return newReplication;
	}

	@Override
	public boolean isModified3() {
		// Modified means a new entry exists and either there was no original (add mode), or its
		// delay differs, or equals reports a difference.
		return newReplication != null
				&& (originalReplication == null
						|| originalReplication.getDelay() != newReplication.getDelay()
						|| !newReplication.equals(originalReplication));
	}
}



