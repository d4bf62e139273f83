/*
 * Binds the IKEv2 policy text field and its button to an IkePolicyField, built with the model's
 * context and null as its third argument.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.vpn.sitetosite.IkePolicyField;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

import javax.swing.JButton;
import javax.swing.JTextField;

class TextFieldChooserBinding extends CheckBoxPage {
	TextFieldChooserBinding(WizardDataModel model, JTextField field, JButton button) {
		super(model);
		primaryHandler = new IkePolicyField(field, button, null, model.getContext());
	}
}
