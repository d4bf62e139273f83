/*
 * Modal dialog that wraps a ManagementAddressPanel and asks whether to connect through the panel's
 * management interface or to a typed host and port. Continue checks the typed entry and closes the
 * dialog only when it passes. The outcome is left in host, portText and accepted for the caller to
 * read after the modal call returns, and host is null after Cancel. A Help button is created only
 * when a non-empty help topic is given.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.SystemConfig;
import com.cisco.ui.widgets.HelpButton;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ConnectingDialog extends ModalDialog implements ActionListener, ItemListener {
    ManagementAddressPanel
		contentPanel;
	Button
		continueButton = new Button();
	Button
		cancelButton = new Button();
	HelpButton
		helpButton = null;
	String
		host;
	String helpTopic = "";
	String portText;
	boolean
		accepted = false;

	/**
	 * Errors from initComponents are printed and swallowed, so the dialog is still built if setup
	 * fails partway.
	 */
	public ConnectingDialog(ManagementAddressPanel content, String dialogTitle, String helpTarget) {
		super(CliContext.getFrame(), dialogTitle);
		helpTopic = helpTarget;
	    contentPanel = content;
		try {
			initComponents();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	void initComponents() throws Exception {
		setLayout(null);
		setSize(530,270);
		contentPanel.setBounds(10,20,500, 210);
		add(contentPanel);
		continueButton.setLabel("Continue");
		continueButton.setBounds(new java.awt.Rectangle(132,230,89,26));
		cancelButton.setLabel("Cancel");
		cancelButton.setBounds(new java.awt.Rectangle(230,230,89,26));
		add(continueButton);
		add(cancelButton);
		if (helpTopic != null && helpTopic.length() > 0) {
			helpButton = new HelpButton("Help", helpTopic);
			// Adding the button to the dialog on the next lines moves it out of contentPanel,
			// because an AWT component has only one parent.
			contentPanel.add(helpButton);
			helpButton.setBounds(new java.awt.Rectangle(328,230,89,26));
			add(helpButton);
		}
		contentPanel.managementCheckbox.addItemListener(this);
		contentPanel.otherCheckbox.addItemListener(this);
		// Setting the checkbox state in code fires no ItemEvent, so the fields are disabled here
		// to match the management choice.
		contentPanel.hostnameField.setEnabled(false);
		contentPanel.hostnameField.setEditable(false);
		contentPanel.portField.setEnabled(false);
		contentPanel.portField.setEditable(false);
		contentPanel.managementCheckbox.setState(true);
		cancelButton.addActionListener(this);
		continueButton.addActionListener(this);
		accepted = false;
	}

	public void actionPerformed(ActionEvent e) {
		Object sender = e.getSource();
		if (sender == continueButton) {
			if (contentPanel.otherCheckbox.getState()) {
				accepted = true;
				// Validate custom entry.
				String hostName = contentPanel.hostnameField.getText().trim();
				// Rejects an empty name, a name that starts with a digit but is not a valid IP
				// address, and any name that is neither a valid address nor a valid hostname.
				if (hostName.length() == 0
					|| (Character.isDigit(hostName.charAt(0)) && !IpAddress.isValidAddress(hostName))
					|| (!IpAddress.isValidAddress(hostName) && !SystemConfig.isValidHostname(hostName, 0))) {
					PromptDialog.displayMessage(this, "Enter a valid IP address or hostname.", 2);
					contentPanel.hostnameField.requestFocus();
					contentPanel.hostnameField.selectAll();
					// Returning before dispose keeps the dialog open for correction.
					return;
				}
				host = hostName;
				// portText is stored before the range check; a port such as 0 or 70000 is then
				// rejected and the dialog stays open.
				portText = contentPanel.portField.getText().trim();
				if (contentPanel.portField.getIntValue() <1 || contentPanel.portField.getIntValue() > 65535) {
					PromptDialog.displayMessage(this, "Port must be from 1 to 65535.", 2);
					contentPanel.portField.requestFocus();
					contentPanel.portField.selectAll();
					return;
				}
			} else {
				accepted = false;
				host = contentPanel.interfaceName;
			}
		} else if (sender == cancelButton) {
			host = null;
		}
		try {
			dispose();
		}
		catch(Exception ex) {
		}
	}

	/**
	 * The source decides the outcome, not whether the box was set or cleared; the host and port
	 * fields always switch together.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object sender = e.getSource();
		if (sender == contentPanel.otherCheckbox) {
			contentPanel.hostnameField.setEnabled(true);
			contentPanel.hostnameField.setEditable(true);
			contentPanel.portField.setEnabled(true);
			contentPanel.portField.setEditable(true);
		} else if (sender == contentPanel.managementCheckbox) {
			contentPanel.hostnameField.setEnabled(false);
			contentPanel.hostnameField.setEditable(false);
			contentPanel.portField.setEnabled(false);
			contentPanel.portField.setEditable(false);
		}
	}
}
