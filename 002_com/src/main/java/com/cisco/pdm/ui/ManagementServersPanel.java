/*
 * Edits the HTTP, Telnet and SSH management server settings kept in the device's VirtualAccess
 * object. A service counts as on when its stored value is not blank. loadSettings copies the
 * values into the form, ticks each checkbox and enables its fields; saveSettings writes the form
 * back and stores an empty string for each service that is off. validateInput checks each ticked
 * service in HTTP, Telnet, SSH order and stops at the first failure. Checkbox clicks only toggle
 * field state and mark the page host as changed.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.config.VirtualAccess;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ManagementServersPanel extends ConfigPanel implements ActionListener {
	private VirtualServerPanel form = null;

	public ManagementServersPanel(PageHost host, ManagerApplet context) {
		super(host, context);
		form = new VirtualServerPanel();
		setupFields();
	}

	/**
	 * Fields hidden by feature flags stay in the form, so their values are still loaded and saved.
	 */
	protected void setupFields() {
		// hide host name field
		if (!AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(95)) {
			form.hostField.setVisible(false);
			form.hostLabel.setVisible(false);
		}
		// hide ssh settings
		if (!AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(88)) {
			form.sshLayout.getPanel().setVisible(false);
			form.sshSeparator.setVisible(false);
		}
		// All four checkboxes report to actionPerformed; the warning box only marks the page
		// changed there.
		form.httpBox.addActionListener(this);
		form.telnetBox.addActionListener(this);
		form.sshBox.addActionListener(this);
		form.redirectWarningBox.addActionListener(this);
		form.telnetPortField.setOwner(getHost());
		form.sshPortField.setOwner(getHost());
		form.httpPortField.setOwner(getHost());
		form.hostField.setOwner(getHost());
	}

	@Override
	public Container getComponent() {
		return form;
	}

	@Override
	public void loadSettings() {
		VirtualAccess module = AsdmMainWindow.getFirePowerDevice().getAttributes()
								.getVirtualServices();

		// A value made only of spaces trims to length 0 and is treated as off. An enabled value is
		// shown untrimmed.
		if (module.getTelnet() != null && module.getTelnet().trim().length() != 0) {
			form.telnetBox.setSelected(true);
			form.telnetPortField.setText(module.getTelnet());
			setTelnetEnabled(true);
		} else {
			form.telnetBox.setSelected(false);
			form.telnetPortField.setText("");
			setTelnetEnabled(false);
		}

		if (module.getSsh() != null && module.getSsh().trim().length() != 0) {
			form.sshBox.setSelected(true);
			form.sshPortField.setText(module.getSsh());
			setSshEnabled(true);
		} else {
			form.sshBox.setSelected(false);
			form.sshPortField.setText("");
			setSshEnabled(false);
		}
		// The redirect warning and host name are read from the model only when HTTP is on;
		// otherwise both are cleared.
		if (module.getHttp() != null && module.getHttp().trim().length() != 0) {
			form.httpBox.setSelected(true);
			form.httpPortField.setText(module.getHttp());
			form.redirectWarningBox.setSelected(module.getWarning());
			form.hostField.setText(module.getHost());
			setHttpEnabled(true);
		} else {
			form.httpBox.setSelected(false);
			form.httpPortField.setText("");
			form.redirectWarningBox.setSelected(false);
			form.hostField.setText("");
			setHttpEnabled(false);
		}
	}

	@Override
	public void saveSettings() {
		VirtualAccess module = AsdmMainWindow.getFirePowerDevice().getAttributes()
								.getVirtualServices();

		// Turning HTTP off also clears the host name and sets the warning to false, so neither is
		// kept in the model.
		if (form.httpBox.isSelected()) {
			module.setHttp(form.httpPortField.getText().trim());
			module.setWarning(form.redirectWarningBox.isSelected());
			module.setHost(form.hostField.getText().trim());
		} else {
			module.setHttp("");
			module.setHost("");
			module.setWarning(false);
		}
		if (form.telnetBox.isSelected()) {
			module.setTelnet(form.telnetPortField.getText().trim());
		} else {
			module.setTelnet("");
		}
		if (form.sshBox.isSelected()) {
			module.setSsh(form.sshPortField.getText().trim());
		} else {
			module.setSsh("");
		}
	}

	@Override
	public boolean validateInput() {
		if (form.httpBox.isSelected()) {
			String address = form.httpPortField.getText().trim();
			String hostAddress = form.hostField.getText().trim();
			String info = "Enter valid IP address or a configured hostname for HTTP Server.";
			// need to check for valid IP address or configured hostname
			if ((address.length() != 0)
									&& (SystemSettings.validateIPAddress(address, false, false) != 0)
									&& (!(AsdmMainWindow.getFirePowerDevice()
																			.getContextDb()
																			.isConfiguredHostname(
																									address)))) {
				String message = "\"" + address + "\" is neither a valid IP address nor a configured hostname. ";
				message += info;
				InputValidator.showErrorAndFocus(this, form.httpPortField, message);
				return false;
			}
			if (address.length() <= 0) {
				String message = "HTTP Server cannot be empty. ";
				message += info;
				InputValidator.showErrorAndFocus(this, form.httpPortField, message);
				return false;
			}
			// The optional host field is checked only when it has text, so a blank host is
			// accepted.
			if ((address.length() > 0)
									&& (hostAddress.length() > 0)
									&& (SystemSettings.validateIPAddress(hostAddress, false, false) != 0)
									&& (!(AsdmMainWindow.getFirePowerDevice()
																			.getContextDb()
																			.isConfiguredHostname(
																									hostAddress)))) {
				String message = "\"" + hostAddress + "\" is neither a valid IP address nor a configured hostname. ";
				message += "Enter a valid IP address or configured hostname.";
				InputValidator.showErrorAndFocus(this, form.hostField, message);
				return false;
			}
		}

		if (form.telnetBox.isSelected()) {
			String address = form.telnetPortField.getText().trim();

			String info = "Enter valid IP address or a configured hostname for Telnet Server.";
			if (address.length() != 0
									&& (SystemSettings.validateIPAddress(address, false, false) != 0)
									&& (!(AsdmMainWindow.getFirePowerDevice()
																			.getContextDb()
																			.isConfiguredHostname(
																									address)))) {
				String message = "\"" + address + "\" is neither a valid IP address nor a configured hostname. ";
				message += info;
				InputValidator.showErrorAndFocus(this, form.telnetPortField, message);
				return false;
			}
			if (address.length() <= 0) {
				String message = "Telnet Server cannot be empty. ";
				message += info;
				InputValidator.showErrorAndFocus(this, form.telnetPortField, message);
				return false;
			}
		}
		if (form.sshBox.isSelected()) {
			String address = form.sshPortField.getText().trim();
			String info = "Enter valid IP address or a configured hostname for SSH Server.";
			// need to check for valid IP address or configured hostname		
			if ((address.length() != 0)
									&& (SystemSettings.validateIPAddress(address, false, false) != 0)

									&& (!(AsdmMainWindow.getFirePowerDevice()
																			.getContextDb()
																			.isConfiguredHostname(
																									address)))) {
				String message = "\"" + address + "\" is neither a valid IP address or a configured hostname. ";
				message += info;
				InputValidator.showErrorAndFocus(this, form.sshPortField, message);
				return false;
			}
			if (address.length() <= 0) {
				String message = "SSH Server cannot be empty. ";
				message += info;
				InputValidator.showErrorAndFocus(this, form.sshPortField, message);
				return false;
			}
		}
		return true;
	}

	/**
	 * Switches the warning box, host and HTTP fields together, along with editability, so a
	 * disabled field cannot take typed text.
	 */
	public void setHttpEnabled(boolean enabled) {
		form.redirectWarningBox.setEnabled(enabled);
		form.hostField.setEnabled(enabled);
		form.hostLabel.setEnabled(enabled);
		form.hostField.setEditable(enabled);
		form.httpPortField.setEnabled(enabled);
		form.httpLabel.setEnabled(enabled);
		form.httpPortField.setEditable(enabled);
	}

	public void setTelnetEnabled(boolean enabled) {
		form.telnetPortField.setEnabled(enabled);
		form.telnetLabel.setEnabled(enabled);
		form.telnetPortField.setEditable(enabled);
	}

	public void setSshEnabled(boolean enabled) {
		form.sshPortField.setEnabled(enabled);
		form.sshLabel.setEnabled(enabled);
		form.sshPortField.setEditable(enabled);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == form.telnetBox) {
			setTelnetEnabled(form.telnetBox.isSelected());
		} else if (event.getSource() == form.sshBox) {
			setSshEnabled(form.sshBox.isSelected());
		} else if (event.getSource() == form.httpBox) {
			setHttpEnabled(form.httpBox.isSelected());
		}
		// Any of the four checkboxes marks the page host enabled, including the warning box, which
		// changes no field state.
		getHost().setEnabled(true);
	}
}
