/*
 * Edits one SunrpcServer entry through a ServiceEntryPanel. setCurrent loads the panel from an
 * entry or from defaults. pdmValidate checks the fields in turn and, only when all of them pass,
 * builds a new SunrpcServer as the pending entry. takePending then hands that entry over and makes
 * it current. isChanged compares the loaded entry with the pending one, so its answer reflects the
 * last successful pdmValidate.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.config.ConnectionTimeouts;
import com.cisco.pdm.pdmdata.config.SunrpcServer;

public class ServiceEntryDialog implements Labelled
{
	private ServiceEntryPanel panel;
	private ServiceListModel serviceList;
	private SunrpcServer current;
	private SunrpcServer pending;

	public ServiceEntryDialog(
		ServiceEntryPanel panel,
		ServiceListModel serviceList) {
		this.panel = panel;
		this.serviceList = serviceList;
	}

	/**
	 * Moves pending into current and clears it, so a second call without another successful
	 * pdmValidate returns null.
	 */
	public SunrpcServer takePending() {
		current = pending;
		pending = null;
		return current;
	}

	public void setCurrent(SunrpcServer entry) {
		current = entry;

		// The interface list and netmasks are rebuilt on every call, so entries from an earlier
		// use of the dialog do not carry over.
		panel.interfaceChoice.removeAll();
		FirewallUtils.populateChoiceAll(AppContext.getDevice(), panel.interfaceChoice);
		panel.maskField.resetNetmasks();
		if (current == null) {
			// A new entry gets these defaults: the first interface if there is one, a host mask,
			// port 111 and a one-minute timeout.
			if (panel.interfaceChoice.getItemCount() > 0) {
				panel.interfaceChoice.select(0);
			}
			panel.ipAddressField.setText("");
			panel.maskField.selectNetmask("255.255.255.255");
			panel.serviceIdField.setText("");
			panel.protocolChoice.select(0);
			panel.portField.setText("111");
			panel.timeoutField.setText("00:01:00");
		} else {
			panel.interfaceChoice.select(current.getName());
			panel.ipAddressField.setText(current.getSourceAddress());
			// A saved mask may be missing from the standard list, so it is added first to let
			// selectNetmask find it.
			panel.maskField.addItemIfAbsent(current.getSourceNetmask());
			panel.maskField.selectNetmask(current.getSourceNetmask());
			panel.serviceIdField.setText(Long.toString(current.getService()));
			panel.protocolChoice.select(current.getProtocol());
			panel.portField.setText(Integer.toString(current.getPort()));
			panel.timeoutField.setText(current.getTimeout());
		}
		panel.ipAddressField.requestFocus();
	}

	/**
	 * @return true if there is no current entry or it differs from the pending one
	 */
	public boolean isChanged() {
		return current == null || !current.equals(pending);
	}

	/**
	 * Checks stop at the first failure, show one message and leave pending unchanged. The order is
	 * address, mask, port, service ID, then timeout.
	 */
	public boolean pdmValidate() {
		String iface = panel.interfaceChoice.getSelectedItem();
		String ipText = panel.ipAddressField.getText().trim();
		if (ipText.length() == 0) {
			PromptDialog.displayMessage(
				this,
				"IP Address cannot be empty",
				1);
			return false;
		}

		if (!IpAddress.isValidAddress(ipText)) {
			PromptDialog.displayMessage(
				this,
				"IP Address is not valid. ",
				1);
			return false;
		}
		IpAddress address = new IpAddress(ipText);

		String maskStr = panel.maskField.getSelectedText().trim();
		if (!SubnetMask.isValidMask(maskStr)) {
			PromptDialog.displayMessage(
				this,
				"Netmask is not valid. ",
				1);
			return false;
		}

		SubnetMask mask = new SubnetMask(maskStr);

		String proto = panel.protocolChoice.getSelectedItem();

		int port = 0;
		try {
			String portText = panel.portField.getText().trim();
			port = Integer.parseInt(portText);
		} catch (NumberFormatException e) {
			PromptDialog.displayMessage(
				panel,
				"Port is not valid.",
				2);
			return false;
		}

		long serviceId = 0;
		String serviceIdText = panel.serviceIdField.getText().trim();
		if ( serviceIdText.length() == 0) {
			PromptDialog.displayMessage(
				this,
				"Service ID cannot be empty",
				1);
			return false;
		}

		if (!SunrpcServer.isValidServiceString(serviceIdText)) {
			PromptDialog.displayMessage(
				panel,
				"Service ID must be a number.",
				2);
			return false;
		} else {
			serviceId = Long.parseLong(serviceIdText);
		}

		boolean isInvalidNum = false;
		String message = "Service ID cannot be ";
		// The service ID must fall within 0 to 2147483647, the largest int; for example,
		// "2147483648" parses as a long but is rejected here.
		if (serviceId < 0) {
		   message = message + "less than 0.";
		   isInvalidNum = true;
		}else if (serviceId > 2147483647) {
		   message = message + "greater than 2147483647.";
		   isInvalidNum = true;
		}
		if (isInvalidNum) {
			PromptDialog.displayMessage(
				panel,
				message + "  Service ID must be a number ranging from 0 to 2147483647.",
				2);
			return false;
		}

		String timeout = panel.timeoutField.getText().trim();
		// validateSipMediaTimeout returns 0 for an acceptable HH:MM:SS value, and any other result
		// is treated as invalid.
		if (ConnectionTimeouts.validateSipMediaTimeout(timeout) != 0) {
			PromptDialog.displayMessage(
				panel,
				"Timeout is not valid. Timeout should be in HH:MM:SS format and the value should be in the range 00:01:00 - 1192:59:59",
				2);
			return false;
		}

		pending =
			new SunrpcServer(iface, address, mask, serviceId, proto, port, timeout);
		return true;
	}

	public boolean pdmCancel() {
		return true;
	}

	public String pdmGetHelpURL() {
		return null;
	}

}
