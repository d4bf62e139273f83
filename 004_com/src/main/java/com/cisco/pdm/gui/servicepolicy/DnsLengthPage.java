/*
 * Shows a modal dialog for turning on a maximum DNS packet length check and setting the limit,
 * using one shared instance. showDialog loads a starting value into that instance, and updateView
 * mirrors it into the panel. The checkbox listener enables or disables the field while the dialog
 * is open. pdmValidate writes the accepted result back, so getMaxLength can read it after the
 * dialog closes.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class DnsLengthPage implements Labelled, ItemListener {
	private DnsLengthPanel panel = new DnsLengthPanel();
	/**
	 * A value of -1 means the check is off; any other value is the limit the field shows and the
	 * one validation accepted.
	 */
	private int maxLength = -1;

	private static DnsLengthPage instance = null;

	public DnsLengthPage() {
		addListeners();
	}

	public void updateView() {
		if (maxLength == -1) {
			panel.maxLengthField.setText("");
			panel.enableCheckbox.setState(false);
			panel.maxLengthField.setEditable(false);
			panel.maxLengthLabel.setEnabled(false);
		} else {
			panel.enableCheckbox.setState(true);
			panel.maxLengthField.setEditable(true);
			panel.maxLengthLabel.setEnabled(true);
			panel.maxLengthField.setText(String.valueOf(maxLength));
		}
	}

	public boolean pdmValidate() {
		String maxLengthText = panel.maxLengthField.getText();
		// An unchecked box turns the check off whatever the field holds, so leftover text in the
		// field is never validated.
		if (!panel.enableCheckbox.getState()) {
			maxLength = -1;
			return true;
		}

		if (maxLengthText == null || maxLengthText.length() == 0) {
			PromptDialog.displayLevelMessage("Configure Maximum DNS packet length between 512 and 65535.", 2);
			return false;
		}

		if (!FeatureFlags.validateFieldRange(panel,
				panel.maxLengthField,
		        512,
		        65535)) {
			return false;
		}

		maxLength = Integer.parseInt(maxLengthText);
		return true;
	}

	public boolean pdmCancel() {
		return true;	//	allow
	}

	public String pdmGetHelpURL() {
		return "config_dns";
	}


	//
	//	static entry point
	//
	public static boolean showDialog(Container parent, int initValue) {
		if (instance == null) {
			instance = new DnsLengthPage();
		}
		// The instance is reused across calls, so the starting value must be set and the view
		// refreshed before each showing.
		instance.maxLength = initValue;
		instance.updateView();
		return (FrameDialog.showDefaultDialog(parent, "Configure DNS", instance.panel, instance) == FrameDialog.RESULT_OK);
	}

	public static int getMaxLength() {
		// Before any dialog has been shown this falls back to 512. After a cancelled dialog it
		// still returns the initValue passed to showDialog, because only pdmValidate changes the
		// value.
		return (instance != null) ? instance.maxLength : 512;
	}


	//
	//	ItemListener impl
	//
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == panel.enableCheckbox) {
			setInputsEnabled(panel.enableCheckbox.getState());
		}
	}


	//
	//	private methods
	//
	private void setInputsEnabled(boolean enable) {
		panel.maxLengthField.setEditable(enable);
		panel.maxLengthLabel.setEnabled(enable);
	}

	private void addListeners() {
		panel.enableCheckbox.addItemListener(this);
	}
}
