/*
 * Binds a certificate checkbox and its button to a CaCertificateItem. getCheckBoxBinding returns
 * that handler with its concrete type, which AuthenticationStep.onLeave needs in order to clear
 * it.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.vpn.sitetosite.CaCertificateItem;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

import javax.swing.JButton;
import javax.swing.JCheckBox;

class CheckBoxBinding extends CheckBoxPage {
	CheckBoxBinding(WizardDataModel model, JCheckBox checkBox, JButton button) {
		super(model);
		primaryHandler = new CaCertificateItem(checkBox, button, model.getContext());
	}

	public CaCertificateItem getCheckBoxBinding() {
		return (CaCertificateItem) primaryHandler;
	}
}
