/*
 * Edits a FragmentConfig's fragment size, chain limit and timeout through a
 * ConnectionSettingsPanel3 form. The constructor copies the config into the form and registers
 * itself on the restore-defaults button. pdmValidate checks the typed values and writes them back
 * only when every check passes, while pdmCancel leaves the config as it was. Restoring defaults
 * only rewrites the text fields, so nothing reaches the config until validation succeeds.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.FragmentConfig;

import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* package */ final class FragmentSettingsEditor implements Labelled,
				ActionListener {

	/* package */ FragmentSettingsEditor(FragmentConfig fragmentConfig) {
	    this.fragmentConfig = fragmentConfig;
	    panel = new ConnectionSettingsPanel3();
	    // The panel must exist before loadFields runs, because loadFields writes straight into its
	    // text fields.
	    loadFields();
	    panel.restoreDefaultsButton.addActionListener(this);
	}

	public boolean pdmValidate() {
		String errorMsg = null;
		TextField problemField = null;
                String sizeText = panel.sizeField.getTrimmedText();
                String chainText = panel.chainField.getTrimmedText();
                String timeoutText = panel.timeoutField.getTrimmedText();
                int size, chain, timeout;

                // Text that does not parse becomes 0 instead of throwing, so it is judged by the
                // same range checks as any typed number.
                try {
                    size = Integer.parseInt(sizeText);
                }
                catch (NumberFormatException ex) {
                    size = 0;
                }
                try {
                    chain = Integer.parseInt(chainText);
                }
                catch (NumberFormatException ex) {
                    chain = 0;
                }
                try {
                    timeout = Integer.parseInt(timeoutText);
                }
                catch (NumberFormatException ex) {
                    timeout = 0;
                }

                // The checks run in order and only the first failure is reported; a nonzero result
                // from a validator means the value is out of range.
                if (FragmentConfig.validateFragmentSize(size) != 0) {
                    errorMsg = "Illegal fragment size. " +
                            "Please enter a value between 1 and " +
                            FragmentConfig.getMaxFragmentSize();
                    problemField = panel.sizeField;
                }
                else if (FragmentConfig.validateFragmentChain(chain) != 0) {
                    errorMsg = "Illegal fragment chain value. " +
                    "Please enter a value between 1 and 8200";
                    problemField = panel.chainField;
                }
                else if (FragmentConfig.validateFragmentTimeout(timeout) != 0) {
                    errorMsg = "Illegal fragment timeout value. " +
                    "Please enter a value between 1 and 30";
                    problemField = panel.timeoutField;
                }
                else if (chain > size) {
                    errorMsg = "Chain length limit cannot be greater than fragment size.";
                    problemField = panel.chainField;
                }

                // Every branch that sets errorMsg also sets problemField, so focus can move to the
                // field that failed.
                if (errorMsg != null) {
                    PromptDialog.displayMessage(panel, errorMsg, 2);
                    problemField.requestFocus();
                    return false; // invalid settings => stay in dialog
                }

                // saveFields parses the field text again rather than reusing the local values
                // computed above.
                saveFields();
                return true;
	}

	public boolean pdmCancel() {
		return true;
	}

	public String pdmGetHelpURL() {
		return "edit_fragment";
	}

	// ==
	// ACTIONLISTENER METHODS
	// ==

	// Restore the default fragment settings
	public void actionPerformed(ActionEvent e) {
		 // The defaults are size 200, chain 24 and timeout 5; only the fields change, and the
		 // config is updated only when the dialog is validated.
		 panel.sizeField.setText(String.valueOf(200));
                 panel.chainField.setText(String.valueOf(24));
                 panel.timeoutField.setText(String.valueOf(5));
	}

	Panel getPanel() {
		return panel;
	}

	private void loadFields() {
		// The interface text comes from the config's parent object and is only displayed;
		// saveFields never reads it back.
		panel.interfaceField.setText(fragmentConfig.getParent2().toString());
		panel.sizeField.setText(String.valueOf(fragmentConfig.getFragmentSize()));
		panel.chainField.setText(String.valueOf(fragmentConfig.getFragmentChain()));
		panel.timeoutField.setText(String.valueOf(fragmentConfig.getFragmentTimeout()));
		panel.timeoutField.requestFocus();
	}

	private void saveFields() {
		fragmentConfig.setFragmentSize(Integer.parseInt(panel.sizeField.getTrimmedText()));
		fragmentConfig.setFragmentChain(Integer.parseInt(panel.chainField.getTrimmedText()));
		fragmentConfig.setFragmentTimeout(Integer.parseInt(panel.timeoutField.getTrimmedText()));
	}

	private FragmentConfig fragmentConfig;

	private ConnectionSettingsPanel3 panel;

}
