/*
 * Keeps an IPv6 inspection profile's two verification flags in step with the two checkboxes on an
 * options panel. setData takes the profile, casts it to Ipv6Profile and copies its order and type
 * flags into the boxes. reset writes the boxes back into that same profile.
 */
package com.cisco.pdm.b.ib.f.ipv6;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.k.c.ipv6.Ipv6Profile;
import com.cisco.pdm.classmap.ui.EditorPage;

class InspectionOptionsEditor implements EditorPage {

	private final Ipv6OptionsPanel panel = new Ipv6OptionsPanel();
	private Ipv6Profile model;

	@Override
	public Ipv6OptionsPanel getComponent() {
		return panel;
	}

	@Override
	public void reset() {
		// The model must already be set by setData, because the field starts out null.
		model.setVerifyOrder(panel.enforceOrderBox.isSelected());
		model.setVerifyType(panel.knownHeadersBox.isSelected());
	}

	@Override
	public void setData(InspectPolicyMap data) {
		model = (Ipv6Profile)data;
		panel.enforceOrderBox.setSelected(model.isVerifyOrder());
		panel.knownHeadersBox.setSelected(model.isVerifyType());
	}

	@Override
	public boolean hasChanges() {
		// This page does no validation, so it always reports that it can be applied.
		return true;
	}
}
