/*
 * Configuration panel for a CPU rising threshold and polling interval kept on the SNMP config
 * object. onOpen loads the form and treats -1 in both values as disabled. isValid checks the text
 * fields only when the check box is on, and onUpdate writes the fields back, or -1 to both values
 * when the box is off. Check box toggles and text edits enable the Apply button, and toggling the
 * box also enables or disables the fields.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.iface.CpuThreshold;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PollingThresholdPanel extends PanelController implements
		ItemListener, DocumentListener {

	/**
	 * Built when the field is initialized, before the constructor attaches listeners to its
	 * components.
	 */
	CpuThresholdPanel form = new CpuThresholdPanel();

	public PollingThresholdPanel(TabPage tabpage, ManagerApplet c) {
		super(tabpage, c);
		this.setStandalone(MainFrameController.isContextMode());
		addListeners();
	}

	private void addListeners() {
		form.enableCheckBox.addItemListener(this);
		form.thresholdField.getDocument().addDocumentListener(this);
		form.intervalField.getDocument().addDocumentListener(this);
	}

	public void onUpdate() {
		CpuThreshold cpuThreshold = getContext().getConfig().getSnmpConfig();
		if (form.enableCheckBox.isSelected()) {
			String thresholdStr = form.thresholdField.getText();
			String intervalStr = form.intervalField.getText();

			// Parsed without a try block; text that is not a number would throw
			// NumberFormatException here, which isValid screens out.
			cpuThreshold.setRisingInterval(new Integer(intervalStr).intValue());
			cpuThreshold.setRisingThreshold(new Integer(thresholdStr)
					.intValue());
		} else {
			// -1 in both values is the disabled marker that onOpen recognizes.
			cpuThreshold.setRisingInterval(-1);
			cpuThreshold.setRisingThreshold(-1);
		}
	}

	public void onOpen() {
		CpuThreshold cpuThreshold = getContext().getConfig().getSnmpConfig();
		// Both values must be -1 for the disabled case. If only one is -1, the box is checked and
		// -1 appears in that field.
		if ((cpuThreshold.getRisingInterval() == -1)
				&& (cpuThreshold.getRisingThreshold() == -1)) {
			form.enableCheckBox.setSelected(false);
			setFieldsEnabled(false);
			form.thresholdField.setText("");
			form.intervalField.setText("");
		} else {
			form.enableCheckBox.setSelected(true);
			setFieldsEnabled(true);
			form.thresholdField.setText(cpuThreshold.getRisingThreshold() + "");
			form.intervalField.setText(cpuThreshold.getRisingInterval() + "");
		}
	}

	public Container createContent() {
		return form;
	}

	public boolean isValid() {
		String msg;
		String thresholdStr = form.thresholdField.getText();
		String intervalStr = form.intervalField.getText();
		String temp1 = "Enter valid threshold value. The valid range is 10 to 100 %.";
		String temp2 = "Enter valid interval value. The valid range is 60 to 3600 seconds.";
		int threshold = -1;
		int interval = -1;
		// With the box unchecked neither field is checked, even if it holds text.
		if (form.enableCheckBox.isSelected()) {
			try {
				threshold = (new Integer(thresholdStr)).intValue();
			} catch (Exception e) {
				msg = temp1;
				StandardDialog2.showMessage(this, msg, 2);
				return false;
			}
			// Inclusive range: 10 and 100 pass, while 9 or 101 fail.
			if ((threshold < 10) || (threshold > 100)) {
				msg = temp1;
				StandardDialog2.showMessage(this, msg, 2);
				return false;
			}
			// The threshold is checked first, so only the first bad field is reported.
			try {
				interval = (new Integer(intervalStr)).intValue();
			} catch (Exception e) {
				msg = temp2;
				StandardDialog2.showMessage(this, msg, 2);
				return false;
			}
			// Inclusive range: 60 and 3600 pass, while 59 or 3601 fail.
			if ((interval < 60) || (interval > 3600)) {
				msg = temp2;
				StandardDialog2.showMessage(this, msg, 2);
				return false;
			}
		}
		return true;
	}

	public void itemStateChanged(ItemEvent itemevent) {
		if (itemevent.getSource() == form.enableCheckBox) {
			setFieldsEnabled(form.enableCheckBox.isSelected());
			// A toggle counts as a change even when it returns the box to its saved state.
			getApplyButton().setEnabled(true);
		}
	}

	public void setFieldsEnabled(boolean flag) {
		form.thresholdField.setEditable(flag);
		form.thresholdField.setEnabled(flag);
		form.intervalField.setEditable(flag);
		form.intervalField.setEnabled(flag);
	}

	/**
	 * Attribute changes do not enable Apply; only inserts and removals do.
	 */
	public void changedUpdate(DocumentEvent documentevent) {
	}

	public void insertUpdate(DocumentEvent documentevent) {
		getApplyButton().setEnabled(true);
	}

	public void removeUpdate(DocumentEvent documentevent) {
		getApplyButton().setEnabled(true);
	}

}
