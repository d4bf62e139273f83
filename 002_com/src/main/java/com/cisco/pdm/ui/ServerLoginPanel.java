/*
 * Builds a login form for one server type, with fields for caption, management address, port,
 * username and password, plus a save-login checkbox and a note, and getters that read the entered
 * values. The serverType string is inserted into the address label and the checkbox text.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.components.fields.LicensePanel;
import com.cisco.gui.swing.components.fields.HostField;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ServerLoginPanel extends JPanel {
	WrappedLabel caption = new WrappedLabel();
	JLabel addressLabel;

	HostField addressField = new HostField();
	NumberField portField = new NumberField();
	JLabel usernameLabel = new JLabel("Username:");
	JLabel cacheNoteLabel = new JLabel("  *Password cache is encrypted. Use File > Clear Password cache menu to clear it.");
	JLabel passwordLabel = new JLabel("Password:");
	HostField usernameField = new HostField();
	LicensePanel passwordField = new LicensePanel();
	JCheckBox saveLoginCheck;


	/**
	 * Delegates first so the fields and layout exist before the address and caption are filled in.
	 */
	public ServerLoginPanel(String address, String caption, String serverType) {
		this(serverType);
		addressField.setText(address);
		this.caption.setText(caption);
	}

	public ServerLoginPanel(String serverType) {
		// If buildLayout throws, the exception is only printed and the panel keeps whatever rows
		// were added before the failure.
		try {
			addressLabel = new JLabel(serverType
					+ " Management IP Address:");
			saveLoginCheck = new JCheckBox(
					"Save " + serverType + " login information on local host.");
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The eight columns are label, gap, field, gap, port label, gap, port field and filler; the
	 * caption and note span all eight, the checkbox the first five.
	 */
	void buildLayout() throws Exception {
		addressField.setColumns(12);
		portField.setColumns(5);
		FormBuilder fb = new FormBuilder(
				"pref, lgap, pref, urgap, pref, lgap, pref, filler", this, false);
		fb.appendSpanning(caption, 8);
		fb.nextRow();
		fb.append(addressLabel, addressField);
		fb.append("Port:", portField);
		fb.appendPair(usernameLabel, usernameField);
		fb.appendPair(passwordLabel, passwordField);
		fb.appendSpanning(saveLoginCheck, 5);
		fb.appendSpanning(cacheNoteLabel, 8);
	}
	
	public String getUsername() {
		// Only the username is trimmed; password, address and port come back exactly as their
		// fields return them.
		return usernameField.getText().trim();
	}

	public String getPassword() {
		return passwordField.getValue();
	}

	public String getAddress() {
		return addressField.getValue();
	}

	public String getPort() {
		return portField.getValue();
	}
}
