/*
 * Edits the graceful-restart (NSF) settings of an OSPFv3 process through a GracefulRestartPanel.
 * The constructor copies the process values into the panel and hooks both check boxes, so each
 * toggle re-runs updateEnabledStates. isActive validates the interval and then writes the panel
 * back into the process.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.ui.FormValidator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

public class NsfPropertiesPage extends OspfConfigPanel implements ItemListener {

	private final GracefulRestartPanel panel;
	private final Ospfv3Process process;

	NsfPropertiesPage(Ospfv3Process process) {
		this.process = process;
		panel = new GracefulRestartPanel();
		registerListeners();
		loadFromProcess();
		updateEnabledStates();
	}

	@Override
	JPanel buildPanel() {
		return panel;
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "edit_ospfv3_process_nsf_properties";
	}

	/**
	 * The interval field is usable only while graceful restart is ticked, and strict LSA checking
	 * only while helper mode is ticked.
	 */
	private void updateEnabledStates() {
		panel.restartInterval.setEnabled(panel.gracefulRestartBox.isSelected());
		panel.lsaCheckBox.setEnabled(panel.helperBox.isSelected());
	}

	private void loadFromProcess() {
		panel.gracefulRestartBox.setSelected(process.isGracefulRestart());
		panel.restartInterval.setIntValue(process.getGracefulRestartInterval());
		panel.helperBox.setSelected(process.isGracefulRestartHelper());
		panel.lsaCheckBox.setSelected(process.isStrictLsaChecking());
		updateEnabledStates();
	}

	private void registerListeners() {
		panel.gracefulRestartBox.addItemListener(this);
		panel.helperBox.addItemListener(this);
	}

	@Override
	public boolean isActive() {
		// an empty interval field falls back to 120
		int interval = panel.restartInterval.getIntValue();
		if (interval < 0) {
			interval = 120;
			panel.restartInterval.setIntValue(interval);
		}
		// Only a non-empty field is checked against 1..1800; a failure returns false before any
		// setter runs, so the process stays unchanged.
		if (!panel.restartInterval.isEmpty()) {
			if (!FormValidator.validateIntegerFieldWithDefault(panel, panel.restartInterval,
					1, 1800))
				return false;
		}
		process.setGracefulRestart(panel.gracefulRestartBox.isSelected());
		// Values of disabled controls are not written, so the process keeps its earlier value:
		// with graceful restart cleared, typing 300 leaves the stored interval as it was.
		if (panel.gracefulRestartBox.isSelected() )
			process.setGracefulRestartInterval(interval);
		process.setGracefulRestartHelper(panel.helperBox.isSelected());
		if (panel.helperBox.isSelected())
			process.setStrictLsaChecking(panel.lsaCheckBox.isSelected());
		return true;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		updateEnabledStates();
	}


}

