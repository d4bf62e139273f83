/*
 * Variant of ProtectedNetworkStep whose network control is a ConnectionStateRow, built from the
 * key-type combo box, the button and the model context.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.ui.db.KeyTypeComboBox;
import com.cisco.pdm.authentication.ui.TrustPointEditor;
import com.cisco.pdm.vpn.sitetosite.ConnectionStateRow;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

import javax.swing.JButton;

class PolicyBinding extends ProtectedNetworkStep {
	private ConnectionStateRow policyControl;

	PolicyBinding(WizardDataModel model, KeyTypeComboBox keyTypeCombo, JButton button) {
		super(model, keyTypeCombo, button);
	}

	/**
	 * Keeps the created control in policyControl, so getNetworkField returns it with the concrete
	 * type that AuthenticationStep.onLeave casts to.
	 */
	protected TrustPointEditor createNetworkField(KeyTypeComboBox keyTypeCombo, JButton button) {
		policyControl = new ConnectionStateRow(keyTypeCombo, button, ((WizardDataModel) model).getContext());
		return policyControl;
	}

	public ConnectionStateRow getNetworkField() {
		return policyControl;
	}

}
