/*
 * Edits the fragment size, chain and timeout of one FragmentSettings object through an
 * InterfaceTimeoutPanel. The constructor copies the settings into the form and wires the
 * restore-defaults button to this listener. isActive validates the three fields and writes them
 * back to the settings only when every check passes. Restoring defaults changes only the form
 * text; the settings change only after a later successful isActive.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.FragmentSettings;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

final class FragmentSettingsPage implements ReorderableItems, ActionListener {
	private FragmentSettings settings;
	private InterfaceTimeoutPanel form;

	FragmentSettingsPage(FragmentSettings settings) {
		this.settings = settings;
		form = new InterfaceTimeoutPanel();
		loadForm();
		form.restoreDefaultsButton.addActionListener(this);
	}

	@Override
	public boolean isActive() {
		String sizeString, chainString, toString, message = null;
		JTextField c = null;
		// Text that does not parse as an integer leaves its value at 0, and the validators below
		// then decide whether 0 is accepted.
		int size = 0, chain = 0, timeout = 0;

		sizeString = form.sizeField.getTrimmedText();
		chainString = form.chainField.getTrimmedText();
		toString = form.timeoutField.getTrimmedText();
		try {
			size = Integer.parseInt(sizeString);
		} catch (NumberFormatException nfe) {
		}
		try {
			chain = Integer.parseInt(chainString);
		} catch (NumberFormatException nfe) {
		}
		try {
			timeout = Integer.parseInt(toString);
		} catch (NumberFormatException nfe) {
		}

		// Only the first failing check is reported. For example, if the range checks accept size
		// 100, chain 200 and timeout 5, the last branch rejects the chain, because 200 > 100.
		if (FragmentSettings.validateFragmentSize(size) != 0) {
			message = "Illegal fragment size. Please enter a value between " + "1 and "
					+ FragmentSettings.getMaxFragmentSize();
			c = form.sizeField;
		} else if (FragmentSettings.validateFragmentChain(chain) != 0) {
			message = "Illegal fragment chain value. Please enter a value " + "between 1 and 8200";
			c = form.chainField;
		} else if (FragmentSettings.validateFragmentTimeout(timeout) != 0) {
			message = "Illegal fragment timeout value. Please enter a value " + "between 1 and 30";
			c = form.timeoutField;
		} else if (chain > size) {
			message = "Chain length limit cannot be greater than fragment size.";
			c = form.chainField;
		}

		// c is set in every branch that sets message, so it is non-null here.
		if (message != null) {
			StandardDialog2.showError(form, message, 2);
			c.requestFocus();
			return false;
		}
		// saveForm parses the field text again instead of reusing size, chain and timeout.
		saveForm();

		return true;
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "edit_fragment";
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the text fields change here; the settings are untouched until isActive succeeds.
		form.sizeField.setText(String.valueOf(200));
		form.chainField.setText(String.valueOf(24));
		form.timeoutField.setText(String.valueOf(5));
	}

	JPanel getPanel() {
		return form;
	}

	private void loadForm() {
		form.interfaceLabel.setText(settings.getOwner().toString());
		form.sizeField.setText(String.valueOf(settings.getFragmentSize()));
		form.chainField.setText(String.valueOf(settings.getFragmentChain()));
		form.timeoutField.setText(String.valueOf(settings.getFragmentTimeout()));
		form.timeoutField.requestFocus();
	}

	private void saveForm() {
		settings.setFragmentSize(Integer.parseInt(form.sizeField.getTrimmedText()));
		settings.setFragmentChain(Integer.parseInt(form.chainField.getTrimmedText()));
		settings.setFragmentTimeout(Integer.parseInt(form.timeoutField.getTrimmedText()));
	}

}
