/*
 * Edits the call-attribute part of an H.323 inspection profile: an optional call duration limit
 * and a call party numbers flag. setData loads the profile into the panel and enables the duration
 * controls only when a limit is stored. reset writes the panel back into the profile. hasChanges
 * validates the duration field when it is in use. The editor listens to the duration checkbox so
 * the label and field follow that box while the user edits.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.k.c.h323.H323Profile;
import com.cisco.pdm.classmap.ui.EditorPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class CallAttributesEditor implements EditorPage, ActionListener {
	CallDurationPanel panel = new CallDurationPanel();
	H323Profile profile;

	public CallAttributesEditor() {
		panel.durationField.setRange(H323Profile.defaultRange, H323Profile.fixedPortRange);
		// Toggling the checkbox goes through actionPerformed, which enables or disables the
		// duration label and field to match.
		panel.durationCheckBox.addActionListener(this);
	}

	@Override
    public void reset() {
		// An empty string stands for "no limit". Clearing the checkbox stores "" whatever text the
		// field still holds.
		if (panel.durationCheckBox.isSelected()) {
			profile.setCallDurationLimit(panel.durationField.getTimeText());
		} else {
			profile.setCallDurationLimit("");	
		}
		profile.setCallPartyNumbers(panel.presenceCheckBox.isSelected());
	}
	
	public String defaultText() {
		return "";
	}

	@Override
    public boolean hasChanges() {
		// This works as the page's validation step. It returns false only when a limit is enabled
		// and the duration field rejects its input; an unchecked box skips the check entirely.
		if (panel.durationCheckBox.isSelected()) {
			if (!panel.durationField.validateInput()) {
				return false;
			}
		} 
		return true;
	}

	@Override
    public void setData(InspectPolicyMap model) {
		profile = (H323Profile) model;
		// Any non-empty stored limit turns the feature on. For example, a stored value of ""
		// clears the box, empties the field and disables the controls.
		if (!"".equals(profile.getCallDurationLimit())) {
			panel.durationCheckBox.setSelected(true);		
			panel.durationField.setTime(profile.getCallDurationLimit());
			setFieldsEnabled(panel, true);
		} else {
			panel.durationCheckBox.setSelected(false);
			panel.durationField.setTime("");
			setFieldsEnabled(panel, false);
		}
		panel.presenceCheckBox.setSelected(profile.isCallPartyNumbers());
	}

	@Override
    public JComponent getComponent() {
		return panel;
	}
			
	/**
	 * The label and the field are always switched together, so the label greys out along with its
	 * input.
	 */
	private void setFieldsEnabled(CallDurationPanel panel, boolean enabled) {
		panel.durationLabel.setEnabled(enabled);
		panel.durationField.setEnabled(enabled);
	}

	@Override
    public void actionPerformed(ActionEvent e) {
		if (e.getSource() == panel.durationCheckBox) {
			setFieldsEnabled(panel, panel.durationCheckBox.isSelected());
		}
	}

}
