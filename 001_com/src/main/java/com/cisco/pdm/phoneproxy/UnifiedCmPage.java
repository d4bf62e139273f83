/*
 * Edits one UcImeServerEntry through a ProxyAddressPanel. loadEntry fills the form from an entry,
 * or resets it to defaults on null. The two translation radio buttons turn the public-port
 * controls on or off. isActive checks each field in turn and, only when all pass, replaces the
 * entry with a new one built from the form, so getEntry returns that result afterwards.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.Captioned;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class UnifiedCmPage implements Captioned, ActionListener {
	/**
	 * Built when the field is initialised, from MainFrameController's config model, so that
	 * instance must exist before this page is constructed.
	 */
	ProxyAddressPanel form = new ProxyAddressPanel(MainFrameController.getInstance().getConfigModel());
	UcImeServerEntry entry;

	public UnifiedCmPage() {
		// Both translation buttons call actionPerformed, which re-syncs the enabled state of the
		// public-port controls.
		form.translateAddressOnlyButton.addActionListener(this);
		form.translateAddressAndPortButton.addActionListener(this);
	}

	public void loadEntry(UcImeServerEntry entry) {
		this.entry = entry;
		if (entry != null) {
			form.privateAddressField.getTextEditor().setText(entry.getName());
			form.privatePortField.setText(entry.getAddress());

			// A dynamic entry selects address-and-port translation; any other entry selects
			// address-only.
			if (entry.isDynamic()) {
				form.translateAddressAndPortButton.setSelected(true);
			} else {
				form.translateAddressOnlyButton.setSelected(true);
			}

			form.publicAddressField.getTextEditor().setText(entry.getHostName());
			form.publicPortField.setText(entry.getPort());

			form.secureButton.setSelected(entry.getMode() == "Secure");
			// The non-secure button is set to the opposite of the secure button, so exactly one of
			// them ends up selected.
			form.nonSecureButton.setSelected(!form.secureButton.isSelected());
		} else {
			// With no entry, the fields are cleared, address-only translation is chosen and secure
			// is selected.
			form.privateAddressField.getTextEditor().setText("");
			form.privatePortField.setText("");
			form.translateAddressOnlyButton.setSelected(true);

			form.publicAddressField.getTextEditor().setText("");
			form.publicPortField.setText("");
			form.secureButton.setSelected(true);
		}

		// setSelected fires no action event, so the enabled state has to be synced here explicitly
		// rather than through actionPerformed.
		setPublicFieldsEnabled(form.translateAddressAndPortButton.isSelected());
	}

	private void setPublicFieldsEnabled(boolean enabled) {
		form.portLabel.setEnabled(enabled);
		form.portRangeLabel.setEnabled(enabled);
		form.publicPortField.setEnabled(enabled);
	}

	public UcImeServerEntry getEntry() {
		return entry;
	}

	public JPanel getPanel() {
		return form;
	}

	@Override public boolean isActive() {
		// validate inputs
		try {
			// The checks run in order and stop at the first failure. A parse error's message is
			// shown, and focus moves to the field that failed.
			form.privateAddressField.parseAddress(1);
		} catch (IllegalArgumentException e) {
			MessageDialogs.showErrorAndFocus(this, form.privateAddressField, e.getMessage());
			return false;
		}
		// The private port is range-checked with the bounds 5000 and 6000 before anything is
		// built.
		if (!MessageDialogs.validateRange(form, form.privatePortField, 5000L, 6000L)) {
			return false;
		}
		try {
			form.publicAddressField.parseAddress(1);
		} catch (IllegalArgumentException e) {
			MessageDialogs.showErrorAndFocus(this, form.publicAddressField, e.getMessage());
			return false;
		}
		// The public port is only checked when it is in use, that is, when address-and-port
		// translation is selected.
		if (form.translateAddressAndPortButton.isSelected()) {
			if (!MessageDialogs.validateRange(form, form.publicPortField, 5000L, 6000L)) {
				return false;
			}
		}

		// The addresses are parsed again with argument 0 to get the values. With address-only
		// translation the public port is passed as null.
		entry = new UcImeServerEntry(form.privateAddressField.parseAddress(0), form.privatePortField.getText(),
				form.publicAddressField.parseAddress(0),
					form.translateAddressAndPortButton.isSelected() ? form.publicPortField.getText() : null,
				form.secureButton.isSelected());
		return true;
	}

	@Override public boolean isCancelAllowed() {
		return true;
	}

	@Override public String getCaption() {
		return "ae_unified_cm";
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		setPublicFieldsEnabled(form.translateAddressAndPortButton.isSelected());
	}
}
