/*
 * Connects ActionPanel to an H323Profile. setData copies the tunneling state and the RTP options
 * into the widgets, and reset writes them back, so setData must run before reset. The tunneling
 * check box enables or disables the action label and both radio buttons.
 */
package com.cisco.pdm.h323.inspect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.k.c.h323.H323Profile;

class InspectOptionsEditor implements EditorPage, ActionListener {

	ActionPanel  panel;
	H323Profile policy;

	public InspectOptionsEditor() {
		panel = new ActionPanel();
		panel.tunnelCheckBox.addActionListener(this);
	}

	/* EditorPage interface */

	@Override
	public void reset() {
		// Unchecked marks tunneling as pending; checked blocks it when Drop is selected and
		// unblocks it for Log.
		if (panel.tunnelCheckBox.isSelected()) {
			if (panel.dropButton.isSelected()) policy.blockH245Tunnel();
			else policy.unblockH245Tunnel();
		} else policy.setH245TunnelPending();
		policy.setRtpConformanceEnabled(panel.endpointPanel.isConformanceChecked());
		policy.setEnforcePayloadType(panel.endpointPanel.isPayloadChecked());
	}

	public String getTitle() {
		return "";
	}

	@Override
	public boolean hasChanges() {
		return true;
	}

	@Override
	public void setData(InspectPolicyMap data) {

		policy = (H323Profile)data;

		// A pending state shows the box cleared and the action controls disabled, with Drop
		// preselected. Otherwise Drop or Log follows the blocked or unblocked state; if neither
		// holds, the radio selection is left as it was.
		if (policy.isH245TunnelPending()) {
			panel.tunnelCheckBox.setSelected(false);
			panel.actionLabel.setEnabled(false);
			panel.dropButton.setEnabled(false);
			panel.logButton.setEnabled(false);
			panel.dropButton.setSelected(true);
		}
		else {
			panel.tunnelCheckBox.setSelected(true);
			panel.actionLabel.setEnabled(true);
			panel.dropButton.setEnabled(true);
			panel.logButton.setEnabled(true);
			if (policy.isH245TunnelBlocked()) panel.dropButton.setSelected(true);
			else if (policy.isH245TunnelUnblocked()) panel.logButton.setSelected(true);
		}

		panel.endpointPanel.setValues(policy.isRtpConformanceEnabled(), policy.isEnforcePayloadType());
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == panel.tunnelCheckBox) {
			panel.actionLabel.setEnabled(panel.tunnelCheckBox.isSelected());
			panel.dropButton.setEnabled(panel.tunnelCheckBox.isSelected());
			panel.logButton.setEnabled(panel.tunnelCheckBox.isSelected());
		}
	}
}
