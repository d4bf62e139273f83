/*
 * Keeps an interface combo box and the model's primary policy in sync: leaving the page stores the
 * selected interface, and entering it restores that interface.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.vpn.sitetosite.CryptoMapInterfaceItem;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

public class InterfaceBinding extends CheckBoxPage {
	private InterfaceComboBox peerTextField;

	public InterfaceBinding(WizardDataModel model, InterfaceComboBox peerTextField) {
		super(model);
		this.peerTextField = peerTextField;
		primaryHandler = new CryptoMapInterfaceItem(peerTextField, model.getContext());
	}

	public void onLeave() {
		((WizardDataModel) model).setPrimaryPolicy(peerTextField.getSelectedInterface());
	}

	public void onEnter() {
		// A null stored value leaves the combo box on its current selection, as on a first visit.
		if (((WizardDataModel) model).getPrimaryPolicy() != null) {
			peerTextField.setSelectedItem(((WizardDataModel) model).getPrimaryPolicy());
		}
	}
}
