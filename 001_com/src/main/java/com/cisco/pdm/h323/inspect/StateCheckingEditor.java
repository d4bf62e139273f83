/*
 * Links the H.323 state-checking flags of a profile to the checkboxes of a StateCheckingPanel.
 * setData copies the flags into the boxes, and reset copies them back into the profile. The RCF
 * pinhole flag is touched only when the current device supports 179, the same test the panel uses
 * when it creates that checkbox.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.k.c.h323.H323Profile;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.classmap.ui.EditorPage;

import javax.swing.JComponent;

class StateCheckingEditor implements EditorPage {
	StateCheckingPanel panel = new StateCheckingPanel();
	H323Profile model;

	public StateCheckingEditor() {
	}

	@Override
    public void reset() {
		// Depends on setData having set the model, because the field starts out null.
		model.setStateCheckingH225(panel.h225CheckBox.isSelected());
		model.setStateCheckingRas(panel.rasCheckBox.isSelected());
		// rcfCheckBox exists only when the device supports 179, so the same test guards every use
		// of it.
		if (MainFrameController.currentDevice().supports(179)) {
			model.setRasRcfPinholes(panel.rcfCheckBox.isSelected());
		}
	}
	
	public String defaultText() {
		return "";
	}

	@Override
    public boolean hasChanges() {
		return true;
	}

	@Override
    public void setData(InspectPolicyMap model) {
		this.model = (H323Profile) model;
		panel.h225CheckBox.setSelected(this.model.isStateCheckingH225());
		panel.rasCheckBox.setSelected(this.model.isStateCheckingRas());
		// Without support the profile's pinhole flag is neither shown nor changed.
		if (MainFrameController.currentDevice().supports(179)) {
			panel.rcfCheckBox.setSelected(this.model.isRasRcfPinholes());
		}
	}

	@Override
    public JComponent getComponent() {
		return panel;
	}
}
