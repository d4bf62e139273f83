/*
 * Checks the server address entered in a server-and-interface panel when adding or editing an NTP
 * server. The constructor fills the source interface combo with "-- None --" and the current
 * device's interface names. fillFields loads an existing entry for editing, and isActive rejects
 * an invalid or already listed address with a message.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.Captioned;

import java.util.Map;

public class NtpServerAddHandler implements Captioned {

	private ServerInterfacePanel parentDialog;
	private int mode = 0;
	private Map<String, String> existingServers;
	public static final int MODE_ADD = 0;
	public static final int MODE_EDIT = 1;

	public NtpServerAddHandler(ServerInterfacePanel dia, Map<String, String> ne,
			int mode) {
		this.parentDialog = dia;
		this.existingServers = ne;
		this.mode = mode;
		dia.sourceInterfaceCombo.addItem("-- None --");
		for (FirewallInterface firewallInterface : MainFrameController
				.currentDevice().getInterfaces()) {
			dia.sourceInterfaceCombo.addItem(firewallInterface.getNameIf());
		}
	}

	/**
	 * Removes the old address from the caller's map, so keeping the same address during an edit
	 * does not count as a duplicate in isActive.
	 */
	public void fillFields(String oldVal, String inter) {
		parentDialog.serverAddressField.setText(oldVal);
		parentDialog.sourceInterfaceCombo.setSelectedItem(inter);
		existingServers.remove(oldVal);
	}

	@Override
	public boolean isActive() {
		String error = null;
		String newVal = parentDialog.serverAddressField.getText();
		if (!IpAddress.isValidAddress(newVal))
			error = "The Server ip address is invalid";

		else if (existingServers.containsKey(newVal))
			error = "The server being added already exists.";

		if (error != null) {
			MessageDialogs.showMessage(parentDialog, error, 2);
			return false;
		}
		return true;

	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {

		return null;
	}
	
	
}
