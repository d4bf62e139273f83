/*
 * Lays out username, email and subject text fields, a "Select..." button and an enrollment check
 * box inside this panel. The fields are package-private, so other classes in the package can reach
 * them. The constructor prints a layout exception rather than throwing it.
 */
package com.cisco.pdm.ipsec;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VpnLoadBalancingAdvancedPanel extends JPanel {
    JTextField usernameField = new JTextField(30);
    JTextField emailField = new JTextField(30);
    JTextField subjectField = new JTextField(30);
    JButton browseButton = new JButton("Select...");
    JCheckBox allowEnrollmentBox = new JCheckBox("Allow enrollment");

    public VpnLoadBalancingAdvancedPanel() {
	try {
	    buildLayout();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    void buildLayout() throws Exception {
	ExtendedFormBuilder top = new ExtendedFormBuilder("pref:grow", this);

	// This inner form is nested into the single growing column of top at the end of the method.
	ExtendedFormBuilder params = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref");

	params.appendLabelledLine("Username:", usernameField);
	params.appendLabelledLine("Email ID:", emailField);
	params.append("Subject (DN String):", subjectField);
	params.appendLine(browseButton);
	params.appendLine(allowEnrollmentBox);

	top.appendLine(params.getPanel());

    }
}
