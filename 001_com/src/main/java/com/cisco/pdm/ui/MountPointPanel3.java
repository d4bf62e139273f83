/*
 * Lays out a form for one mount point: an enable check box, the name, server and share fields,
 * then an Authentication section with domain, user, password and confirmation fields. Only layout
 * happens here; there are no listeners or checks, and nothing compares the two password fields.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MountPointPanel3 extends JPanel {
	JTextField mountPointField = new JTextField();
	JCheckBox enableCheckBox = new JCheckBox("Enable mount point");
	JTextField serverField = new JTextField(30);
	JTextField shareField = new JTextField(30);
	JTextField domainField = new JTextField(30);
	JTextField userField = new JTextField(30);
	/**
	 * Both password fields use MaskedPasswordField, so their text is masked as it is typed.
	 */
	MaskedPasswordField passwordField = new MaskedPasswordField(30);
	MaskedPasswordField confirmField = new MaskedPasswordField(30);

	public MountPointPanel3() {
		// Layout errors are printed and swallowed, so the panel can come out partly built.
		try {
			layoutFields();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void layoutFields() throws Exception {
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref", this, true);

		builder.appendLine(enableCheckBox);

		builder.appendLabelledLine("Mount-Point Name:", mountPointField);

		builder.appendLabelledLine("Server Name or IP Address:", serverField);

		builder.appendLabelledLine("Share Name:", shareField);

		builder.appendSeparator("Authentication");

		builder.appendLabelledLine("NT Domain Name:", domainField);

		builder.appendLabelledLine("User Name:", userField);

		builder.appendLabelledLine("Password:", passwordField);

		builder.appendLabelledLine("Confirm Password:", confirmField);
	}
}
