/*
 * Small form with a site id field (hint "( 1 - 8)") and a MAC address field, one labelled row
 * each.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.NumberField;

import javax.swing.JPanel;
import javax.swing.JTextField;

class SiteMacAddressPanel extends JPanel {
	public SiteMacAddressPanel() {
		ExtendedFormBuilder builder = new ExtendedFormBuilder(
			"pref, lgap, pref, filler", this);
		builder.appendLabelledLine("Site ID:",
			MessageDialogs.withHintLabel(
				siteIdField,
				"( 1 - 8)"));
		builder.appendLabelledLine("MAC Address:", macAddressField);
	}
	/**
	 * Field initializers run before the constructor body, so both fields exist when they are laid
	 * out above.
	 */
	NumberField siteIdField = new NumberField(1);
	JTextField macAddressField = new JTextField(12);
}
