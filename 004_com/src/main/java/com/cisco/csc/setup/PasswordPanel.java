/*
 * Drives the password form: it clears the fields, validates a change when the page is left, and
 * copies the entered values into the shared device configuration. The old password is checked by
 * sending its MD5 hex digest in a command to the device; a reply containing "error:" counts as a
 * refusal. Built with a null root it serves the wizard, shows the title and learns its wizard
 * through setWizard; built with a root it links a button and shifts the fields up. Key releases in
 * wizard mode re-enable the wizard's Next control.
 */
package com.cisco.csc.setup;

import com.cisco.monitor.common.DeviceConfig;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.Md5Digest;

import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.security.MessageDigest;

public class PasswordPanel extends ChangeApplier implements KeyListener {
	/**
	 * Inclusive bounds on the trimmed new password length, so 5 and 32 characters both pass.
	 */
	private static final int MIN_PASSWORD_LENGTH = 5;
	private static final int MAX_PASSWORD_LENGTH = 32;
	private PasswordFormPanel passwordForm = null;

	private SetupWizardPage wizard = null;


	// Without a root the panel is used inside the wizard and shows its title
	public PasswordPanel(BasePanel2 root) {
		super(root);
		passwordForm = new PasswordFormPanel();
		if (root == null) {
			passwordForm.setTitleVisible(true);
		}
		else {
			// Links the new password field to the primary button of the enclosing panel; done only
			// when a root exists.
			bindHelpers();
			passwordForm.shiftUp();
		}
		passwordForm.oldPasswordField.addKeyListener(this);
		passwordForm.newPasswordField.addKeyListener(this);
		passwordForm.confirmPasswordField.addKeyListener(this);
		setMode(4);
	}

	public Panel getView() {
		return passwordForm;
	}

	public void prepare() {
		passwordForm.oldPasswordField.setText("");
		passwordForm.newPasswordField.setText("");
		passwordForm.confirmPasswordField.setText("");
	}

	public void reset() {
		DeviceConfig  ds = AppContext.getMainInstance().deviceConfig;
		ds.setPassword(passwordForm.oldPasswordField.getText().trim());
		ds.setNewPassword(passwordForm.newPasswordField.getText().trim());
	}

	/**
	 * Hashes the platform default charset bytes of the text and returns the hex form produced by
	 * Md5Digest.
	 */
	private String hashPassword(String str) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		}
		catch (Exception e) {
		 	e.printStackTrace();
		}
		digest.update(str.getBytes());
		return Md5Digest.toHexString(digest.digest());
	}


	//  Asks the device whether the hashed old password is right
	private boolean checkOldPassword(String old_pass) {
		String cmd = "session 1 do check-passwd " + hashPassword(old_pass);
		String res = 		  AppContext.isContextMode() ?
			AppContext.getSystemDevice().runCommand(cmd):
			AppContext.getDevice().executeCommand(cmd);
		// Case-insensitive search, so "Error:" or "ERROR:" anywhere in the reply counts as a wrong
		// password; any other reply, including an empty one, passes.
		return (res.toLowerCase().indexOf("error:") == -1);
	}

	/**
	 * Returns true when the page may be left, or false after showing the error for the first
	 * failed check, in this order: old password, length, match, characters, then the user's
	 * confirmation.
	 */
	public boolean isBusy() {
		String old_pass = passwordForm.oldPasswordField.getText().trim();
		String new_pass = passwordForm.newPasswordField.getText().trim();
		String ver_pass = passwordForm.confirmPasswordField.getText().trim();

		int new_len = new_pass.length();
		int ver_len = ver_pass.length();
		int old_len = old_pass.length();
		DeviceConfig  dc = AppContext.getMainInstance().deviceConfig;
		// In the wizard, with a password already on the device and all three fields blank, the
		// change is skipped and the page may be left.
		if (getContext() == null && dc.isPasswordSet() && new_len == 0 && ver_len == 0 && old_len == 0) {
			return true;
		}


		if (!checkOldPassword(old_pass)) {
			FeatureFlags.showErrorAndFocus(passwordForm, passwordForm.oldPasswordField,
										"The old password is not correct.  Please enter the correct password.");
			return false;
		}

		if (new_len < MIN_PASSWORD_LENGTH) {
			FeatureFlags.showErrorAndFocus(passwordForm, passwordForm.newPasswordField,
								"The new password must be at least " + MIN_PASSWORD_LENGTH +
								" characters in length.  Please enter a longer password.");
			return false;
		}

		if (new_len > MAX_PASSWORD_LENGTH) {
			FeatureFlags.showErrorAndFocus(passwordForm, passwordForm.newPasswordField, "The new password must be no more than " +
										MAX_PASSWORD_LENGTH + " characters in length.  Please enter a shorter password.");
			return false;
		}

		if (!new_pass.equals(ver_pass)) {
			FeatureFlags.showErrorAndFocus(passwordForm, passwordForm.newPasswordField, "The new password does not match the confirm password.");
			return false;
		}

		// only printable ASCII characters are allowed
		int sz = new_pass.length();
		for (int i = 0; i < sz; i++) {
			char ch = new_pass.charAt(i);
			// Space (32) through tilde (126) pass; a tab or a non-ASCII letter such as é is
			// refused.
			if (ch < ' ' || ch > '~') {
				FeatureFlags. showErrorAndFocus(passwordForm, passwordForm.newPasswordField,
											"The new password contains an invalid " + " character.  Please enter another password.");
				return false;
			}
		}

		// Asked only when a password already exists; answering No keeps the user on the page.
		if (dc.isPasswordSet()) {

			if (FrameDialog.showLevelMessageWithButtons(passwordForm, "Password Change Confirmation",
											"The connection to the CSC web server will be lost after"
											+ " changing the password.  To reconnect to the CSC use the reconnect"
											+" feature in the ASDM status bar."
											+"  The reconnection dialog can be invoked by clicking on the connection icon.",
											1, "Yes", "No", null, null, null) != FrameDialog.RESULT_OK) {
				return false;
			}
		}
		return true;
	} // end isBusy()

	/**
	 * Reports true whenever the device already has a password, otherwise only when some field
	 * holds non-blank text.
	 */
	public boolean isModified() {
		if (AppContext.getMainInstance().deviceConfig.isPasswordSet()) {
			return true;
		}
		if (passwordForm.oldPasswordField.getText().trim().length() > 0) {
			return true;
		}
		if (passwordForm.newPasswordField.getText().trim().length() > 0) {
			return true;
		}
		if (passwordForm.confirmPasswordField.getText().trim().length() > 0) {
			return true;
		}
		return false;
	}

	// ---------------  flow control  ------------------

	private void bindHelpers() {
		passwordForm.newPasswordField.setLinkedButton(getPrimaryButton());
	}

	public void keyTyped(KeyEvent e) {}

	public void keyReleased(KeyEvent e) {
		Object src = e.getSource();
		if (getContext() == null) {
			// Dereferences wizard, so setWizard must have been called before keys are released in
			// wizard mode.
			wizard.setNextEnabled(true);
		}
	}

	public void keyPressed(KeyEvent e) {}

	public void setWizard(SetupWizardPage wiz) {
		this.wizard = wiz;
	}
}
