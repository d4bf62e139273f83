/*
 * Lays out fields for the parts of a certificate subject name: FQDN, e-mail and IP address, with a
 * checkbox to include the device serial number. All are package-private for use by code in this
 * package.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SubjectNamePanel extends JPanel {
	JTextField fqdnField = new JTextField();
	JTextField emailField = new JTextField();
	JTextField ipAddressField = new JTextField();

	JCheckBox serialNumberCheckBox = new JCheckBox("Include serial number of the device");
	
	JTextField extraField = new JTextField();

	public SubjectNamePanel() {
		try {
			buildLayout();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	void buildLayout() throws Exception {
		// Sets the preferred width of each field to 20 character columns.
		fqdnField.setColumns(20);
		emailField.setColumns(20);
		ipAddressField.setColumns(20);
		
		ExtendedFormBuilder b = new ExtendedFormBuilder("pref:grow", this, true);
		JPanel p = new JPanel();
		ExtendedFormBuilder b1 = new ExtendedFormBuilder("pref, lgap, pref:grow", p);
		b1.addGap();
		b1.appendLabeled("FQDN:", fqdnField);
		b1.appendLabeled("E-mail:", emailField);
		b1.appendLabeled("IP Address:",ipAddressField);
		// Spans all three columns of the inner form's "pref, lgap, pref:grow" spec, so the
		// checkbox lines up under both labels and fields.
		b1.appendSpanning(serialNumberCheckBox, 3);
		
		b.append(p);
		b.addGap();
	}
}
