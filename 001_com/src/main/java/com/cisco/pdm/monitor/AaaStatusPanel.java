/*
 * Builds a small form in which the user picks one of two status values for the selected AAA server
 * from a combo box.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComboBox;
import javax.swing.JPanel;

class AaaStatusPanel extends JPanel {
	String[] statuses = {
		"Active",
		"Fail"};
	JComboBox statusCombo = new JComboBox (statuses);

	AaaStatusPanel () {
		try {
			// Any failure while laying out the form is caught and printed here, so the panel is
			// still created, possibly empty.
			build ();
		} catch (Exception e) {
			e.printStackTrace ();
		}
	}

	void build () throws Exception {
		ExtendedFormBuilder formBuilder;	
		formBuilder = new ExtendedFormBuilder ("pref, lgap, pref, filler", this, false);

		// Add some descriptive text.
		formBuilder.appendLabel ("Update the status of the selected AAA server.", 4);
		formBuilder.appendParagraphGap ();
		
		formBuilder.appendLabelledLine ("AAA Server Status:", statusCombo);
	}
}
