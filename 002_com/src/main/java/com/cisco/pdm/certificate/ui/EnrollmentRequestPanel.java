/*
 * Builds a fixed panel that tells the user to save the PKCS10 request and send it on, with a path
 * field and a Browse button on one labelled row.
 */
package com.cisco.pdm.certificate.ui;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;

public class EnrollmentRequestPanel extends JPanel {
	WrappedLabel instructionsText = new WrappedLabel("To complete the enrollment process, please save the PKCS10 enrollment request (CSR) and send it to the CA.\n\n"+
	"You will then need to install the certificate that is returned from the CA by clicking the Install button in the Identity Certificates panel.");
	JLabel statusLabel = new JLabel();
	JTextField csrPathField = new JTextField();
	JButton browseButton = new JButton("Browse...");
	String csrFilePath;
	
	public EnrollmentRequestPanel() {
		try {
			buildLayout();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	void buildLayout() throws Exception {
		csrPathField.setText("");
		csrPathField.setColumns(25);
		FormBuilder fb = new FormBuilder(" pref, lgap, pref, urgap, pref", this, true);
		// The span of 5 matches the five entries of the column spec, so the instructions run
		// across the full width above the file row.
		fb.appendSpanning(instructionsText, 5);
		fb.appendGapRow();
		fb.appendLabeledPair("Save CSR to File:", csrPathField, browseButton);
	}

}
