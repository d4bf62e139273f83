package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.AaaOptions;

import java.awt.Rectangle;

/**
 * Populates, checks, and saves the controls of the advanced AAA options dialog.
 */
public class AccountingLogic {
	
	/**
	 * Population.
	 */
	public void populateFromConfig(AdvancedAaaDialog dlg, RuleActions objects) {
		AaaOptions aaaOptions = objects.config.getAaaOptions();
		
		// feature supported: populate the HTTPS box
		if (objects.config.supportsFeature(36)) {
			dlg.enableSecureHttpBox.setState(aaaOptions.getSecureHttpClient());
		} else {
			// feature not supported.  Squeeze the panel upward, ONLY proxy limit controls shown
			dlg.secureHttpGroup.setVisible(false);
			dlg.add(dlg.proxyLimitPanel);
			dlg.proxyLimitGroup.setVisible(false);
			
			// vert is how far everything below moves: the hidden group's height less 15 px. For
			// example, a 75 px group gives vert 60, so the dialog shrinks by 60 px and the buttons
			// rise by 60 px.
			int vert = dlg.secureHttpGroup.getSize().height - 15;
			
			// make the panel smaller
			dlg.setSize(dlg.getSize().width, dlg.getSize().height - vert);
			
			// now translate up the proxy limit panel
			Rectangle loc = dlg.proxyLimitGroup.getBounds();
			
			// The panel takes the hidden group's bounds, moved 10 px right and vert up.
			dlg.proxyLimitPanel.setBounds(loc.x + 10, loc.y - vert, loc.width, loc.height);
			
			// vert is reused here as the new y of the button row.
			vert = dlg.okButton.getLocation().y - vert;
			
			dlg.okButton.setLocation(dlg.okButton.getLocation().x, vert);
			dlg.cancelButton.setLocation(dlg.cancelButton.getLocation().x, vert);
			dlg.helpButton.setLocation(dlg.helpButton.getLocation().x, vert);
		}
		
		// fill in the two proxy limit fields
		dlg.enableProxyLimitBox.setState(aaaOptions.getProxyLimitEnabled());
		// Stored as plain decimal text, which is the form hasChanges compares against.
		dlg.proxyLimitField.setText(String.valueOf(aaaOptions.getProxyLimit()));
		
		// and enable the proxy limit controls to match
		this.setControlsEnabled(dlg, aaaOptions.getProxyLimitEnabled());
	}
	
	/**
	 * Enables or disables the proxy limit controls.
	 */
	public void setControlsEnabled(AdvancedAaaDialog dlg, boolean enabled) {
		dlg.proxyLimitLabel.setEnabled(enabled);
		dlg.proxyLimitField.setEnabled(enabled);
		dlg.connectionsLabel.setEnabled(enabled);
	}

	/**
	 * Writes the objects from the UI to memory, without checking for validity, or writing to device.
	 */	
	public void saveToConfig(AdvancedAaaDialog dlg, RuleActions objects) {
		AaaOptions aaaOptions = objects.config.getAaaOptions();
		
		// set the secure http box
		aaaOptions.setSecureHttpClient(dlg.enableSecureHttpBox.getState());
		
		// and the proxy limit fields
		aaaOptions.setProxyLimitEnabled(dlg.enableProxyLimitBox.getState());
		// The field must hold an integer even when the limit box is unchecked; Integer.parseInt
		// throws NumberFormatException otherwise.
		aaaOptions.setProxyLimit(Integer.parseInt(dlg.proxyLimitField.getText().trim()));
	}
	
	/**
	 * Checks the UI for any differences in values from memory.
	 */	
	public boolean hasChanges(AdvancedAaaDialog dlg, RuleActions objects) {
		AaaOptions aaaOptions = objects.config.getAaaOptions();
		
		// check the secure http box
		if (aaaOptions.getSecureHttpClient() != dlg.enableSecureHttpBox.getState())
			return true;
			
		// check the proxy limit fields
		if (aaaOptions.getProxyLimitEnabled() != dlg.enableProxyLimitBox.getState())
			return true;
			
		String str = String.valueOf(aaaOptions.getProxyLimit());
		
		// This is a text comparison after trimming, so " 8 " matches a limit of 8 but "08" counts
		// as a change.
		if (!str.equals(dlg.proxyLimitField.getText().trim())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Ensures that the user entered proper values for text fields.
	 * Also issues warning or informational dialogs.
	 *
	 * @return true if no errors, false otherwise.
	 */	
	public boolean validate(AdvancedAaaDialog dlg, RuleActions objects) {
		// Only an informational message (type 1); it never makes validation fail.
		if (dlg.enableSecureHttpBox.getState() && !this.hasHttpOrTcpService(objects))
			PromptDialog.displayMessage(objects.rulePanel,
				"You have 'Enable Secure HTTP' checked, but there is no HTTP authentication "
				+ "configured in the AAA rules.  Therefore, this configuration will have no "
				+ "effect.", 1);
			
		// The limit text is checked only while the limit box is checked; a failure shows message
		// type 2 and blocks saving.
		if (dlg.enableProxyLimitBox.getState() && !AaaOptions.isValidProxyLimit(dlg.proxyLimitField.getText().trim())) {
			PromptDialog.displayMessage(objects.rulePanel,
				"The AAA proxy limit must be a number between 1 and 128.  If this "
				+ "feature is disabled, no limit is imposed.", 2);
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns true if we have http/ or tcp service selected in a row.
	 */	
	public boolean hasHttpOrTcpService(RuleActions objects) {
		boolean found = false;

		// check each row for either tcp or a service beginning with "http/".
		int rowCount = objects.aaaRules.getGrid().getRowCount();
		int serviceCol = objects.aaaRules.getServiceColumn();
		
		// Stops at the first row whose service starts with "http/" or is exactly "tcp". An empty
		// table gives false.
		for (int u = 0; u < rowCount; u++) {
			String service = (String) objects.aaaRules.getGrid().getObject(u, serviceCol);
			
			if (service.startsWith("http/") || service.equals("tcp")) {
				found = true;
				
				break;
			}
		}		
		
		return found;
	}
}
