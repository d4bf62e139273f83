package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.widgets.SubnetMaskComboBox;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * <p>Base class for a single Startup Wizard card, with helpers to read
 * and validate the values entered in its fields.</p>
 */
public abstract class ValidatedPanel extends JPanel {
	private String title;

	/**
	 * Shared by every panel; set through setDeviceModels, which takes the peer model first.
	 */
	static Firewall deviceModel;
	static Firewall peerModel;
	static StartupWizard appSettings;
	/**
	 * Panels start clean and active.
	 */
	protected boolean dirty;
	protected boolean active = true;
	

	public static void setDeviceModels(Firewall peerModel,
			Firewall deviceModel) {
		ValidatedPanel.peerModel = peerModel;
		ValidatedPanel.deviceModel = deviceModel;
	}

	public static void setAppSettings(StartupWizard appSettings) {
		ValidatedPanel.appSettings = appSettings;
	}

	/**
	 * Leaves the title null.
	 */
	public ValidatedPanel() {
	}

	/**
	 * Constructs a new <code>ValidatedPanel</code> with the specified
	 * title.
	 * 
	 * @param title the title of the panel
	 */
	public ValidatedPanel(String title) {
		this.title = title;
	}

	/**
	 * Returns whether this panel is active.
	 * 
	 * @return <code>true</code> if the panel is active
	 */
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Returns the title of the panel.
	 * 
	 * @return the panel title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Set the title of the panel.
	 * 
	 * @param title the new panel title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Checks if the current state of the panel data satisfies all
	 * required conditions for completion.
	 * 
	 * @return <code>true</code> if all required values have been
	 * set; <code>false</code> otherwise.
	 */
	public boolean isComplete() {
		// Default accepts any state; subclasses that require values override it.
		return true;
	}

	/**
	 * Checks if this card has been marked as modified.
	 * 
	 * @return <code>true</code> if the panel is marked dirty
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Marks this panel as not being modified.
	 */
	public void markClean() {
		dirty = false;
	}

	/**
	 * Marks this panel as being modified by the user.
	 */
	public void markDirty() {
		dirty = true;
	}

	/**
	 * Called when this panel is shown.  Subclasses may override this
	 * method to initialize any components as necessary.
	 */
	public void onShow() {
	}

	/**
	 * Called when this panel is hidden.  Subclasses may override this
	 * method to perform clean-up as necessary.
	 */
	public void onHide() {
	}

	/**
	 * Checks whether the wizard may finish with this panel's state.
	 */
	public boolean canFinish() {
		return true;
	}

	/**
	 * Called when values need to be stored into the wizard configuration.
	 */
	public void onApply() {
	}

	/**
	 * Returns a trimmed string value of the password in the
	 * specified password field.
	 * 
	 * @param textBox the <code>JPasswordField</code> to retrieve text from
	 * @return the trimmed password in the password field.
	 */
	protected String getPasswordText(JPasswordField textBox) {
		// Leading and trailing spaces are dropped, so a password entered with surrounding spaces
		// is stored without them.
		return new String(textBox.getPassword()).trim();
	}

	/**
	 * Returns a trimmed string value of the field text in the
	 * specified text component.
	 * 
	 * @param textBox the <code>JTextField</code> to retrieve text from
	 * @return the trimmed value in the text field.
	 */
	protected String getFieldText(JTextField textBox) {
		// A null text counts as empty.
		String text = textBox.getText();
		if (text != null)
			return text.trim();
		return "";
	}

	/**
	 * Returns a trimmed string value of the text in the
	 * specified component.
	 * 
	 * @param comboBox the combo box to retrieve text from
	 * @return the trimmed value in the combo box.
	 */
	protected String getTextValue(SubnetMaskComboBox comboBox) {
		String text = comboBox.getText();
		if (text != null)
			return text.trim();
		return "";
	}

	/**
	 * Parses an IP address in the given text component.
	 * 
	 * @param textBox the text to retrieve an address from
	 * @return the address in the text field or <code>null</code> if the
	 * field does not contain a valid address
	 */
	protected IpAddress parseNumber(JTextField textBox) {
		// Returns null when the text does not parse; only NumberFormatException is caught,
		// anything else propagates.
		IpAddress value = null;
		String text = getFieldText(textBox);
		try {
			value = new IpAddress(text);
		} catch (NumberFormatException e) {
		}
		return value;
	}

	/**
	 * Returns the value of the selected netmask in the given combo box.
	 * 
	 * @param comboBox the combo box to retrieve the selected netmask from
	 * @return a valid NetworkMask or <code>null</code> if none
	 */
	protected NetworkMask parseNetmask(SubnetMaskComboBox comboBox) {
		NetworkMask netmask = null;
		String text = comboBox.getText().trim();
		try {
			// An unparsable mask gives null.
			netmask = new NetworkMask(text);
		} catch (NumberFormatException e) {
		}
		return netmask;
	}

	/**
	 * Returns <code>true</code> if <code>textBox</code> is empty; otherwise
	 * returns <code>false</code>.
	 * 
	 * @param textBox the field to check
	 * @return <code>true</code> if the field is empty; otherwise <code>false</code>
	 */
	protected boolean isFieldEmpty(JTextField textBox) {
		// Whitespace-only text counts as empty, since the length is taken after trimming.
		if (getFieldText(textBox).length() <= 0)
			return true;
		return false;
	}

	/**
	 * Returns <code>true</code> if <code>comboBox</code> is empty; otherwise
	 * returns <code>false</code>.
	 * 
	 * @param comboBox the combo box to check
	 * @return <code>true</code> if the combo box is empty; otherwise <code>false</code>
	 */
	protected boolean isTextEmpty(SubnetMaskComboBox comboBox) {
		if (getTextValue(comboBox).length() <= 0)
			return true;
		return false;
	}

	/**
	 * Shows the given message in a standard error dialog.
	 * 
	 * @param message the message text to display
	 */
	protected void showError(String message) {
		StandardDialog2.showMessage(this, message, 2);
	}

	/**
	 * Shows the given message in a standard warning dialog.
	 * 
	 * @param message the message text to display
	 */
	protected void showWarning(String message) {
		StandardDialog2.showMessage(this, message, 1);
	}

	/**
	 * Shows the given message in a standard info dialog.
	 * 
	 * @param message the message text to display
	 */
	protected void showInfo(String message) {
		StandardDialog2.showMessage(this, message, 0);
	}

	/**
	 * Returns <code>true</code> if <code>textBox</code> is not empty; otherwise
	 * shows an error dialog and focuses on <code>textBox</code>.
	 * 
	 * @param textBox the text box to check for empty
	 * @param label the text label for the field
	 * @return <code>true</code> if <code>textBox</code> is not empty; <code>false</code> otherwise.
	 */
	protected boolean requireField(JTextField textBox, JLabel label) {
		// On failure the error dialog is shown and focus moves to the field.
		boolean valid = false;
		if (getFieldText(textBox).length() <= 0) {
			String labelName = getLabelText(label);
			String message = "Please enter a value for the " + labelName + ".";
			MessageDialogs.showErrorAndFocus(this, textBox, message);
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Returns <code>true</code> if the length of the text in <code>textBox</code>
	 * is at least <code>minCharacters</code>; otherwise
	 * shows an error dialog and focuses on <code>textBox</code>.
	 * 
	 * @param textBox the text box to check
	 * @param label the text label for the field
	 * @param minCharacters the minimum number of characters to accept
	 * @return <code>true</code> if the text length is valid; <code>false</code> otherwise.
	 */
	protected boolean requireMinLength(JTextField textBox, JLabel label, int minCharacters) {
		boolean valid = false;
		// Length is counted after trimming, so surrounding spaces do not count.
		if (getFieldText(textBox).length() < minCharacters) {
			String labelName = getLabelText(label);
			String message = "The " + labelName + " must be at least " + minCharacters + " characters.";
			MessageDialogs.showErrorAndFocus(this, textBox, message);
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Returns <code>true</code> if the length of the text in <code>textBox</code>
	 * is at most <code>maxCharacters</code>; otherwise
	 * shows an error dialog and focuses on <code>textBox</code>.
	 * 
	 * @param textBox the text box to check
	 * @param label the text label for the field
	 * @param maxCharacters the maximum number of characters to accept
	 * @return <code>true</code> if the text length is valid; <code>false</code> otherwise.
	 */
	protected boolean requireMaxLength(JTextField textBox, JLabel label, int maxCharacters) {
		boolean valid = false;
		if (getFieldText(textBox).length() > maxCharacters) {
			String labelName = getLabelText(label);
			String message = "The " + labelName + " must not exceed " + maxCharacters + " characters.";
			MessageDialogs.showErrorAndFocus(this, textBox, message);
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Returns <code>true</code> if the text in <code>textBox</code> is
   * a number between <code>min</code> and <code>max</code>; otherwise
   * shows an error dialog and focuses on <code>textBox</code>.
	 * 
	 * @param textBox the text box to check
	 * @param label the text label for the field
	 * @param min the minimum allowable value
	 * @param max the maximum allowable value
	 * @return <code>true</code> if the value is in range; <code>false</code> otherwise.
	 */
	protected boolean requireRange(JTextField textBox, JLabel label, int min, int max) {
		// Empty or null text leaves value at -1, which fails whenever min is 0 or more. The
		// emptiness test uses untrimmed text, so whitespace-only text reaches parseInt and fails
		// as a format error; a number too large for int also fails that way. With min 1 and max
		// 65535, "0" fails and " 80 " passes.
		boolean hadException = false;
		int value = -1;
		try {
			if (textBox.getText() != null && textBox.getText().length() > 0)
				value = Integer.parseInt(textBox.getText().trim());
		} catch (java.lang.NumberFormatException e) {
			hadException = true;
		}

		if (hadException || value < min || value > max) {
			String labelName = getLabelText(label);
			String message = "The " + labelName + " value must be between " + min + " and " + max + ".";
			MessageDialogs.showErrorAndFocus(this, textBox, message);
			return false;
		}
		return true;
	}

	/**
	 * Returns <code>true</code> if the IP address in <code>textBox</code>
	 * is valid; otherwise shows an error dialog and focuses on <code>textBox</code>.
	 * 
	 * @param textBox the text box to validate
	 * @param label the text label for the field
	 * @param requiresEntry <code>true</code> if the field may not be empty
	 * @return <code>true</code> if the IP address is valid; <code>false</code> otherwise.
	 */
	protected boolean validateIpAddress(JTextField textBox, JLabel label, boolean requiresEntry) {
		String text = getFieldText(textBox);
		// Empty passes when not required; when required, requireField shows the message.
		if (text.length() <= 0) {
			if (requiresEntry) {
				return requireField(textBox, label);
			}
			return true;
		} else if (!IpAddress.isValidAddress(text)) {
			String labelName = getLabelText(label);
			String message = "The " + labelName + " does not contain a valid IP address." + "  The IP address "
			+ "format should be xxx.xxx.xxx.xxx where" + " xxx is a number between 0 and 255.";
			MessageDialogs.showErrorAndFocus(this, textBox, message);
			return false;
		} else if (text.equals("0.0.0.0") || text.equals("0")) {
			String labelName = getLabelText(label);
			String message = "The " + labelName + " must not be " + text;
			MessageDialogs.showErrorAndFocus(this, textBox, message);
			return false;
		}
		return true;
	}

	/**
	 * Returns <code>true</code> if the subnet mask in <code>comboBox</code>
	 * is valid; otherwise shows an error dialog and focuses on <code>comboBox</code>.
	 * 
	 * @param comboBox the combo box to validate
	 * @param label the text label for the field
	 * @param requiresEntry <code>true</code> if the field may not be empty
	 * @return <code>true</code> if the subnet mask is valid; <code>false</code> otherwise.
	 */
	protected boolean validateNetmask(SubnetMaskComboBox comboBox, JLabel label, boolean requiresEntry) {
		// Checks run in the same order as validateIpAddress: empty, format, then the two zero
		// forms.
		String text = comboBox.getText().trim();
		if (text.length() <= 0) {
			if (requiresEntry) {
				String labelName = getLabelText(label);
				String message = "Please enter a value for the " + labelName + ".";
				MessageDialogs.showErrorAndFocus(this, comboBox, message);
				return false;
			}
			return true;
		} else if (!NetworkMask.isValidMaskString(text)) {
			String labelName = getLabelText(label);
			String message = "The " + labelName + " is an invalid network mask.";
			MessageDialogs.showErrorAndFocus(this, comboBox, message);
			return false;
		}
		// Mask can't be 0.0.0.0 or 0
		else if (text.equals("0.0.0.0") || text.equals("0")) {
			String labelName = getLabelText(label);
			String message = "The " + labelName + " must not be " + text;
			MessageDialogs.showErrorAndFocus(this, comboBox, message);
			return false;
		}
		return true;
	}

	/**
	 * Returns <code>true</code> if the subnet mask in <code>comboBox</code>
	 * is empty or valid; otherwise shows an error dialog and focuses on <code>comboBox</code>.
	 * 
	 * @param comboBox the combo box to validate
	 * @param label the text label for the field
	 * @return <code>true</code> if the subnet mask is valid; <code>false</code> otherwise.
	 */
	protected boolean requireNetmask(SubnetMaskComboBox comboBox, JLabel label) {
		// Passes false for requiresEntry, so an empty box is accepted.
		return validateNetmask(comboBox, label, false);
	}

	/**
	 * Returns the label's text, cut at its last ":".
	 * 
	 * @param label the <code>JLabel</code> to return text from
	 * @return the trimmed text.
	 */
	private static String getLabelText(JLabel label) {
		// Text before the last colon, untrimmed: "IP Address:" gives "IP Address", "a:b:c" gives
		// "a:b". A label with null text throws NullPointerException.
		String text = label.getText();
		int lastColon = text.lastIndexOf(':');
		if (lastColon != -1)
			return text.substring(0, lastColon);
		else
			return text;
	}
}
