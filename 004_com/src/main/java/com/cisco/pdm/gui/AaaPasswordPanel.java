/*
 * Edits the privileged enable password and the Telnet password of the device configuration through
 * a form with one checkbox per password. Ticking a checkbox enables and focuses that password's
 * old, new and confirm fields, and unticking it disables and clears them. isBusy runs the checks
 * for each ticked box, showing a dialog and focusing the faulty field on the first failure. reset
 * then writes the trimmed new values into the configuration. Both component arrays must exist
 * before initListeners runs, because it walks them to link the primary button.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.EncryptedPasswordSetting;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.SystemConfig;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class AaaPasswordPanel extends ChangeApplier implements ItemListener {

	private PasswordChangePanel form = null;
	/**
	 * The old-password field must stay first in each array, because setControlsEnabled focuses
	 * element 0 when a group is enabled. Labels are included so they grey out with their fields.
	 */
	private Component[] enableControls;
	private Component[] telnetControls;

	public AaaPasswordPanel(BasePanel2 parent) {
		super(parent);
		form = new PasswordChangePanel();

		enableControls = new Component[] {
				form.oldEnableField,
				form.newEnableField,
				form.confirmEnableField,
				form.oldEnableLabel,
				form.newEnableLabel,
				form.confirmEnableLabel
		};
		telnetControls = new Component[] {
				form.oldTelnetField,
				form.newTelnetField,
				form.confirmTelnetField,
				form.oldTelnetLabel,
				form.newTelnetLabel,
				form.confirmTelnetLabel
		};

		initListeners();
	}

	public Panel getView() {
		return form;
	}

	/**
	 * Prepares the view for display.
	 */
	public void prepare() {
		// Calling setState does not fire an ItemEvent, so itemStateChanged and its commit calls do
		// not run here. The controls are disabled and cleared directly instead.
		setControlsEnabled(enableControls, false);
		form.enableCheckbox.setState(false);
		setControlsEnabled(telnetControls, false);
		form.telnetCheckbox.setState(false);
	}

	/**
	 * Stores the selected new passwords in the configuration.
	 */
	public void reset() {
		boolean changeEnablePassword = form.enableCheckbox.getState();
		boolean changeTelnetPassword = form.telnetCheckbox.getState();

		SystemConfig systemConfig = AppContext.getDevice().getReferences();
		// Privilege level 15 selects the user account whose password the enable fields change.
		EnablePassword enablePassword = systemConfig.getUserAccounts().getPrivilegeUser(15);

		if (changeEnablePassword) {
			// The text is trimmed the same way as in validateEnablePassword, so the stored value
			// is the one that was checked.
			String newEnablePassword = form.newEnableField.getText().trim();
			enablePassword.setPlainPassword(newEnablePassword);
		}
		if (changeTelnetPassword) {
			String newTelnetPassword = form.newTelnetField.getText().trim();
			systemConfig.getEncryptedPassword().setEscapedValue(newTelnetPassword);
		}
	}

	/**
	 * Returns true if the selected password changes are valid.
	 */
	public boolean isBusy() {
		boolean changeEnablePassword = form.enableCheckbox.getState();
		boolean changeTelnetPassword = form.telnetCheckbox.getState();

		// The enable check runs first and returns on failure, so at most one error dialog appears
		// per call. With neither box ticked the result is true.
		if (changeEnablePassword) {
			if (!validateEnablePassword()) {
				return false;
			}
		}

		if (changeTelnetPassword) {
			return validateTelnetPassword();
		}

		return true;
	}


	private boolean validateTelnetPassword() {
		FirewallConfig config = AppContext.getDevice();

		String theOldTelnetPassword = form.oldTelnetField.getText().trim();
		String theNewTelnetPassword = form.newTelnetField.getText().trim();
		String theConfirmPass = form.confirmTelnetField.getText().trim();

		// The trimmed old Telnet password is passed to hasLicenseFlag, and a false result is
		// reported as a mismatch with the old password.
		if (!config.hasLicenseFlag(theOldTelnetPassword)) {
			PromptDialog.displayMessage(form,
					MessageStrings.oldTelnetPasswordMismatchMessage, 3);
			form.oldTelnetField.requestFocus();
			return false;
		}

		// check for new password blankness

		int errorType = EncryptedPasswordSetting.checkEncryptedPasswordError(theNewTelnetPassword);

		// new password blank
		if (errorType == 1) {
			PromptDialog.displayMessage(form,
					"Please enter a password in the New Password and the Confirm New Password fields. ",
					1);
			form.newTelnetField.requestFocus();
			return false;
		}

		// new password too long
		if (errorType == 2) {
			PromptDialog.displayMessage(form,
					"The password should have no more than 16 characters. Please enter the password again.",
					1);
			form.newTelnetField.requestFocus();
			return false;
		}

		// Any code other than 1, 2 or 3, such as 0, falls through to the confirm-field comparison.
		if (errorType == 3) {
			PromptDialog.displayMessage(form,
					"Telnet Password cannot contain space or question mark characters.",
					1);
			form.newTelnetField.requestFocus();
			return false;
		}

		// Both fields were trimmed first, so for example "abc " and "abc" count as matching.
		if (!theNewTelnetPassword.equals(theConfirmPass)) {
			PromptDialog.displayMessage(form,
					"The Telnet passwords do not match. Please reenter the passwords. ",
					1);
			form.newTelnetField.requestFocus();
			return false;
		}

		return true;
	}


	private boolean validateEnablePassword() {
		FirewallConfig config = AppContext.getDevice();

		String theOldEnablePassword = form.oldEnableField.getText().trim();
		String theNewEnablePassword = form.newEnableField.getText().trim();
		String theConfirmPass = form.confirmEnableField.getText().trim();

		// This follows the same pattern as the Telnet check, with hasFeatureFlag deciding whether
		// the old enable password is accepted.
		if (!config.hasFeatureFlag(theOldEnablePassword)) {
			PromptDialog.displayMessage(form,
					MessageStrings.oldEnablePasswordMismatchMessage, 3);
			form.oldEnableField.requestFocus();
			return false;
		}

		// new password blank
		if (theNewEnablePassword.length() == 0) {

			final String preamble1 = "The new password is blank. This is a high security risk. ";
			final String preamble2 = "Do you want to proceed?";
			int option = FrameDialog.
				showLevelMessageWithButtons(form, "Password Confirmation",
					preamble1 + preamble2, 1, "Yes",
						"No", null, null, null);

			// Only a Yes answer continues, and a blank password accepted here still goes through
			// validatePassword and the confirm comparison below.
			if (option != FrameDialog.RESULT_OK)	{
			    form.newEnableField.requestFocus();
				return false;
			}
		}

		int errorType = EnablePassword.validatePassword(theNewEnablePassword);

		// Codes 3 and 4 share one length message that gives the 3 to 32 character range.
		if (errorType == 3 || errorType
			== 4) {
			PromptDialog.displayMessage(form,
					"The password should have no less 3 characters "
					+ "and no more than 32 characters. "
					+ "Please enter the password again.",
					1);
			form.newEnableField.requestFocus();
			return false;
		}

		// new password contains invalid characters
		if (errorType == 2) {
			PromptDialog.displayMessage(form,
					"Enable Password cannot contain space or question mark characters.",
					1);
			form.newEnableField.requestFocus();
			return false;
		}

		if (!theNewEnablePassword.equals(theConfirmPass)) {
			PromptDialog.displayMessage(form,
					"The Enable passwords do not match. Please reenter the passwords. ",
					1);
			form.newEnableField.requestFocus();
			return false;
		}

		return true;
	}

	private void initListeners() {
		// The button is fetched once and linked to each PairWidget entry field in both groups,
		// while the instanceof test skips the labels.
		Button button = getPrimaryButton();

		// Link the primary button to every password entry field.
		Component[][] controls = {
			enableControls,
			telnetControls
		};
		for (int i = 0; i < controls.length; i++) {
			for (int j = 0; j < controls[i].length; j++) {
				if (controls[i][j] instanceof PairWidget) {
					((PairWidget) controls[i][j]).setLinkedButton(button);
				}
			}
		}

		form.enableCheckbox.addItemListener(this);
		form.telnetCheckbox.addItemListener(this);
	}


	public void itemStateChanged(ItemEvent event) {

		FirewallConfig config = AppContext.getDevice();
		Checkbox cb = (Checkbox)event.getSource();
		boolean enable = cb.getState();

		// Any source other than enableCheckbox is treated as the Telnet checkbox, since only these
		// two boxes register this listener.
		if (cb == form.enableCheckbox) {
			setControlsEnabled(enableControls, enable);
			if (!enable) {
				// Unticking the enable box calls commitLicenseChanges, while unticking the Telnet
				// box calls commitAppliedFeatures. Ticking commits nothing.
				config.commitLicenseChanges();
			}
		}

		else {
			setControlsEnabled(telnetControls, enable);
			if (!enable) {
				config.commitAppliedFeatures();
			}
		}
	}

	private void setControlsEnabled(Component[] controls, boolean enable) {
		for (int i = 0; i < controls.length; i++) {
			controls[i].setEnabled(enable);
			if (controls[i] instanceof PairWidget) {
				// clear the entry field when it gets disabled
				if (!enable) {
					((PairWidget) controls[i]).setText("");
				}
				((PairWidget) controls[i]).setEditable(enable);
			}
		}
		// Focus goes to element 0, so each array passed in must be non-empty.
		if (enable) {
			controls[0].requestFocus();
		}
	}

	public boolean isValid() {
		String newPassword = null;
		// The confirm field is read before super.isValid runs. It is passed to
		// CliContext.setPassword only when the enable box is ticked and CliContext.isUserMatch("")
		// holds.
		if (CliContext.isUserMatch("") && form.enableCheckbox.getState()) {
			newPassword = form.confirmEnableField.getTrimmedText();
		}
		if (!super.isValid()) {
			return false;
		}

		// Store the new enable password only after validation succeeded
		if (newPassword != null) {
			CliContext.setPassword(newPassword);
		}
		return true;
	}
}
