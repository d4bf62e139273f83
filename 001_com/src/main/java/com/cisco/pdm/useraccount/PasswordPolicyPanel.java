/*
 * Edits the password policy. onOpen copies the policy's numbers and protection flag into the form,
 * isValid range-checks the non-blank fields, and onUpdate writes the non-blank ones back. The
 * policy object comes from policySource, chosen once in the constructor as either the context's
 * device config (standalone mode) or the current device. Any edit enables the apply button, and
 * the reset button passes a clear-config command text to a FilePicker and then empties the form.
 */
package com.cisco.pdm.useraccount;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.PasswordPolicy;
import com.cisco.pdm.ui.FilePicker;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.ui.widgets.EnterKeyButton;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;

public class PasswordPolicyPanel extends PanelController {

	private PanelController parentPanel;
	private boolean useDeviceConfig;
	/**
	 * Fixed at construction, so a later change of the current device is not seen; only
	 * getServiceConfig is re-read on each open and update.
	 */
	private DeviceConfig policySource;

	PasswordPolicyPanel2 form = new PasswordPolicyPanel2();

	public PasswordPolicyPanel(TabPage tabPage, ManagerApplet context, boolean useDeviceConfig) {
		super(tabPage, context);
		this.useDeviceConfig = useDeviceConfig;
		if (useDeviceConfig)
			setStandalone(true);
		// getContext can be used here because super has already run.
		policySource = useDeviceConfig ? getContext().getDeviceConfig() : MainFrameController.currentDevice();

		// add listener
		form.resetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (JOptionPane.showConfirmDialog(form, "Are you sure you want to reset password policy to default?", "Reset Password Policy", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					new FilePicker("clear config password-policy").pickFile();
					// These clears, and the checkbox change, fire the change listeners, which
					// enable apply; disabling it last is what leaves it off. Blank fields are
					// skipped by onUpdate, so after a reset no numbers are written unless
					// re-entered.
					form.minLengthField.setText("");
					form.minChangedField.setText("");
					form.lowerCaseField.setText("");
					form.upperCaseField.setText("");
					form.numericField.setText("");
					form.specialField.setText("");
					form.lifetimeField.setText("");
					form.protectionCheck.setSelected(false);
					getApplyButton().setEnabled(false);
				}
			}
		});

		addChangeListeners();
	}

	@Override
	public Container createContent() {
		return form;
	}

	void addChangeListeners() {
		// Fetched once and captured by both kinds of listener.
		final EnterKeyButton applyButton = getApplyButton();
		// password policy
		// - fields, listen for doc changes
		DocumentUpdateListener dul = new DocumentUpdateListener() {
			@Override
			public void documentChanged(DocumentEvent de) {
				((JButton) applyButton).setEnabled(true);
			}
		};
		form.minLengthField.addDocumentUpdateListener(dul);
		form.minChangedField.addDocumentUpdateListener(dul);
		form.lowerCaseField.addDocumentUpdateListener(dul);
		form.upperCaseField.addDocumentUpdateListener(dul);
		form.numericField.addDocumentUpdateListener(dul);
		form.specialField.addDocumentUpdateListener(dul);
		form.lifetimeField.addDocumentUpdateListener(dul);
		form.protectionCheck.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				((JButton) applyButton).setEnabled(true);
			}
		});
	}

	@Override
	public void onUpdate() {
		// Blank fields leave the policy's value unchanged. parseInt relies on isValid having
		// passed; non-numeric text would throw NumberFormatException. The protection flag is
		// always written.
		PasswordPolicy policy = policySource.getServiceConfig();
		if (!form.minLengthField.isBlank())
			policy.setMinLength(Integer.parseInt(form.minLengthField.getText()));
		if (!form.minChangedField.isBlank())
			policy.setMinChanges(Integer.parseInt(form.minChangedField.getText()));
		if (!form.lifetimeField.isBlank())
			policy.setLifetime(Integer.parseInt(form.lifetimeField.getText()));
		if (!form.lowerCaseField.isBlank())
			policy.setMinLowercase(Integer.parseInt(form.lowerCaseField.getText()));
		if (!form.upperCaseField.isBlank())
			policy.setMinUppercase(Integer.parseInt(form.upperCaseField.getText()));
		if (!form.numericField.isBlank())
			policy.setMinNumeric(Integer.parseInt(form.numericField.getText()));
		if (!form.specialField.isBlank())
			policy.setMinSpecial(Integer.parseInt(form.specialField.getText()));
		policy.setAuthenticateEnable(form.protectionCheck.isSelected());
	}

	@Override
	public boolean isValid() {
		// empty fields are not checked
		if (!form.minLengthField.isBlank() && !FormValidator.validateIntegerFieldWithDefault(this, form.minLengthField, 3, 32)) {
			return false;
		} else {
			if ((!form.lifetimeField.isBlank()) && !FormValidator.validateIntegerFieldWithDefault(this, form.lifetimeField, 0, 65535)) {
				return false;
			} else {
				if ((!form.numericField.isBlank()) && !FormValidator.validateIntegerFieldWithDefault(this, form.numericField, 0, 32)) {
					return false;
				} else {
					if ((!form.lowerCaseField.isBlank()) && !FormValidator.validateIntegerFieldWithDefault(this, form.lowerCaseField, 0, 32)) {
						return false;
					} else {
						if ((!form.upperCaseField.isBlank()) && !FormValidator.validateIntegerFieldWithDefault(this, form.upperCaseField, 0, 32)) {
							return false;
						} else {
							if ((!form.specialField.isBlank()) && !FormValidator.validateIntegerFieldWithDefault(this, form.specialField, 0, 32)) {
								return false;
							} else {
								if ((!form.minChangedField.isBlank()) && !FormValidator.validateIntegerFieldWithDefault(this, form.minChangedField, 0, 32)) {
									return false;
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean isCancelable() {
		return true;
	}

	@Override
	public void onOpen() {
		PasswordPolicy policy = policySource.getServiceConfig();
		// With no policy, the fields keep whatever they already held.
		if (policy == null)
			return;
		// password policy
		if (policy.getMinLength() >= 0)
			form.minLengthField.setText("" + policy.getMinLength());
		if (policy.getMinChanges() >= 0)
			form.minChangedField.setText("" + policy.getMinChanges());
		if (policy.getLifetime() >= 0)
			form.lifetimeField.setText("" + policy.getLifetime());
		if (policy.getMinLowercase() >= 0)
			form.lowerCaseField.setText("" + policy.getMinLowercase());
		if (policy.getMinUppercase() >= 0)
			form.upperCaseField.setText("" + policy.getMinUppercase());
		if (policy.getMinSpecial() >= 0)
			form.specialField.setText("" + policy.getMinSpecial());
		if (policy.getMinNumeric() >= 0)
			form.numericField.setText("" + policy.getMinNumeric());

		// Unlike the numbers, the checkbox is always overwritten.
		form.protectionCheck.setSelected(policy.isAuthenticateEnabled());
	}

}
