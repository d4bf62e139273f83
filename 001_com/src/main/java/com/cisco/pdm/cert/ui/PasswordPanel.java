/*
 * Panel with a password field and a confirmation field, each on its own labelled row. The fields
 * are package-private, so other classes in the package read them.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PasswordPanel extends JPanel {

	JPasswordField  password = new JPasswordField(); 
	JPasswordField  confirmPassword = new JPasswordField();

	public PasswordPanel() {
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		// The fields sit in a fixed 100-pixel column after the labels.
		ExtendedFormBuilder form = new ExtendedFormBuilder("pref, lgap, 100px", this, true); 
		form.appendParagraphGap();
		form.appendLabelledLine("Password:", password);
    	form.appendLabelledLine("Confirm Password:", confirmPassword);
	}
}
