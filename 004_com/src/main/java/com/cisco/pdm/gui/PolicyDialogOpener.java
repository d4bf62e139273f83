/*
 * Opens a service-group dialog for the protocol chosen on the owning ProtocolPortPanel. As that
 * dialog's items listener, it pushes the returned service list into the panel's four TCP and UDP
 * source and destination panels.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.ModalDialog;

import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class PolicyDialogOpener implements ActionListener, ItemsListener {

	ProtocolPortPanel owner;

	PolicyDialogOpener(ProtocolPortPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		Checkbox cb = owner.protocolGroup.getSelectedCheckbox();
		// IP protocol number of the selected checkbox
		int protocol;
		// TCP maps to IP protocol 6 and UDP to 17. IP, ICMP or no selection returns without
		// opening a dialog.
		if (cb == owner.tcpCheckbox) {
			protocol = 6;
		}
		else if (cb == owner.udpCheckbox) {
			protocol = 17;
		}
		else if (cb == owner.ipCheckbox) {
			return;
		}
		else if (cb == owner.icmpCheckbox) {
			return;
		}
		else {
			return;
		}

		// This local owner is the enclosing window and hides the owner field for the rest of the
		// method. Its type decides whether the dialog gets a Frame or a Dialog as parent.
		Window owner = ModalDialog.findWindow(this.owner, 0);
		ServiceGroupDialog2 serviceGroupDialog2;
		if (owner instanceof Frame)
			serviceGroupDialog2 = new ServiceGroupDialog2((Frame) owner, AppContext.getDevice(), protocol, this, false);
		else
		 	serviceGroupDialog2 = new ServiceGroupDialog2((Dialog) owner, AppContext.getDevice(), protocol, this,false);
		serviceGroupDialog2.setVisible(true);
	}

	public void setItems(Vector items) {
		owner.tcpSourcePanel.fillServices(items);
		owner.udpSourcePanel.fillServices(items);
		owner.tcpDestPanel.fillServices(items);
		owner.udpDestPanel.fillServices(items);
	}

}
