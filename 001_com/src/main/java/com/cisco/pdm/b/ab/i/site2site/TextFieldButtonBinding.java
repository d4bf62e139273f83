/*
 * Binds the IKEv1 policy text field and its button to an IkePolicyPanel, built with the model's
 * context and null as its third argument.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.vpn.sitetosite.IkePolicyPanel;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

import javax.swing.JButton;
import javax.swing.JTextField;

class TextFieldButtonBinding extends CheckBoxPage {
	TextFieldButtonBinding(WizardDataModel model, JTextField field, JButton button) {
		super(model);
		primaryHandler = new IkePolicyPanel(field, button, null, model.getContext());
	}
}
