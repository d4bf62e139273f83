/*
 * Drives the panel that edits the device's management IP address and netmask. prepare copies the
 * device's current address and mask into the fields and disables the primary button. The listeners
 * re-enable it when the user picks or types a mask, and the address field is linked to the same
 * button. isBusy checks both strings and asks for confirmation, returning true only if they pass
 * and the dialog is not cancelled. reset writes the field values back to the device.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * ManagementIpController - Controls ManagementIpPanel
 */

public class ManagementIpController extends ChangeApplier {

	private ManagementIpPanel managementPanel;

	private final Dimension preferredSize = new Dimension(600, 450);

	public ManagementIpController(BasePanel2 basePanel2) {
		super(basePanel2);
		managementPanel = new ManagementIpPanel();

		attachListeners();
	}

	/**
	 * returns java.awt.Panel
	 */
	public Panel getView() {
		return managementPanel;
	}

	protected void attachListeners() {
		//The address field is tied to the primary button, then listeners are added for the mask field
		managementPanel.ipAddressField.setLinkedButton(getPrimaryButton());
		addListeners();
	}

	private void addListeners() {
		// Choosing a different mask entry counts as a change and enables the primary button.
		managementPanel.maskField.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				getPrimaryButton().setEnabled(true);
			}
		});

		// Typing into the mask's editor also enables the button, so a mask entered by hand is
		// treated as a change too.
		managementPanel.maskField.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				getPrimaryButton().setEnabled(true);
			}
		});
	}

	//interface hook to query and/or validate before committing the change
	public boolean isBusy() {
		// Blank fields pass validation. Each non-blank field is checked, and the first bad value
		// shows an error and returns false before the confirmation is asked.
		String ipAddressStr = managementPanel.ipAddressField.getText().trim();
		String maskStr = managementPanel.maskField.getSelectedText().trim();
		String title = "Reconfiguring the Management IP.";

		//validate input
		if ((ipAddressStr.length() != 0) && (!IpAddress.isValidAddress(ipAddressStr))) {
			PromptDialog.displayMessage(managementPanel, "IP Address is not valid. ", 2);
			return false;
		}

		if ((maskStr.length() != 0) && (!SubnetMask.isValidMask(maskStr))) {
			PromptDialog.displayMessage(managementPanel, "Netmask is not valid. ", 2);
			return false;
		}
		
		int answer;
		answer = ConfirmDialog.showLevelMessage(managementPanel, title, MessageStrings.reconfigureManagementIpWarning, 1);
		
		// Only RESULT_CANCEL aborts; any other answer from the confirmation lets the change
		// proceed.
		if (answer == ConfirmDialog.RESULT_CANCEL) {
			return false;
		}

		return true;
	}

	//interface hook that commits the change to the device
	public void reset() {
		String ipAddressStr = managementPanel.ipAddressField.getText().trim();
		String maskStr = managementPanel.maskField.getSelectedText().trim();

		IpAddress ipAddress = null;
		SubnetMask mask = null;
		// With a blank address both values stay null, so the device's address and mask are cleared
		// and any mask text is ignored.
		if (ipAddressStr.length() != 0) {
			ipAddress = new IpAddress(ipAddressStr);
			mask = new SubnetMask(maskStr);
		}

		AppContext.getDevice().setCurrentIpAddress(ipAddress);
		AppContext.getDevice().setIpMask(mask);
	}

	public void prepare() {

		String managementIp = "";

		// The fields are filled only when the device has both an address and a mask. Otherwise the
		// address field is set empty and the mask field is left as it was.
		if ((AppContext.getDevice().getCurrentIpAddress() != null) && (AppContext.getDevice().getIpMask() != null)) {
			managementIp = AppContext.getDevice().getCurrentIpAddress().toString();
			String managementNetmask = AppContext.getDevice().getIpMask().toString();
			// The mask is added to the entries before it is selected, so that the selection can
			// find it.
			managementPanel.maskField.addEntry(managementNetmask);
			managementPanel.maskField.selectEntry(managementNetmask);
		}
		
		managementPanel.ipAddressField.setText(managementIp);

		// Disabling the button after the fields are loaded means only later user edits turn it on.
		getPrimaryButton().setEnabled(false);

	}

	public ManagementIpPanel getManagementPanel() {
		return managementPanel;
	}

}
