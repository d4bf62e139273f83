/*
 * Swing form for the DCERPC parameters: pinhole timeout, endpoint-mapper enforcement, service
 * lookup, and an optional lookup timeout nested under it. Its widget fields are package-private,
 * and DcerpcParametersController reads and enables them directly.
 */
package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.pdm.ui.db.TimeInputPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DcerpcParametersForm extends JPanel {
	JLabel pinholeLabel = new JLabel("Pinhole Timeout:");

	TimeInputPanel pinholeField = new TimeInputPanel("Pinhole Timeout", false);

	JCheckBox enforceEndpointCheck = new JCheckBox(
			"Enforce endpoint-mapper service");

	JCheckBox lookupCheck = new JCheckBox(
			"Enable endpoint-mapper service lookup");

	TimeInputPanel lookupTimeoutField = new TimeInputPanel(
			"Service Lookup Timeout", false);

	JLabel lookupTimeoutLabel = new JLabel("Service Lookup Timeout:");

	JCheckBox enforceLookupTimeoutCheck = new JCheckBox(
			"Enforce service lookup timeout");

	public DcerpcParametersForm() {
		super();
		// Any layout exception is printed and swallowed, so the constructor still returns a form,
		// which may be incomplete.
		try {
			initLayout();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Sets up the layout for the options panel.
	 */
	private void initLayout() throws Exception {
		setName("Parameters");

		// Build the pinhole timeout line.
		ExtendedFormBuilder pinholeBuilder;
		// The pinhole label and field go into their own small panel, which then spans a whole row
		// of the outer form.
		pinholeBuilder = new ExtendedFormBuilder("pref, lgap, pref");
		pinholeBuilder.appendLabelledLine("Pinhole Timeout:", pinholeField);

		ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("indent, indent, pref, lgap, pref", this, true);
		formBuilder.appendLineWithSpan(pinholeBuilder.getPanel(), 5);
		
		formBuilder.appendLineWithSpan(enforceEndpointCheck, 5);

		formBuilder.appendLineWithSpan(lookupCheck, 5);

		formBuilder.indent();
		// After one indent the span is 4 rather than 5, which keeps the row within the five outer
		// columns.
		formBuilder.appendLineWithSpan(enforceLookupTimeoutCheck, 4);

		formBuilder.indent();
		formBuilder.appendLinePair(lookupTimeoutLabel, lookupTimeoutField);
	}
}
