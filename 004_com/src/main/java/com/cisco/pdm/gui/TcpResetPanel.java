/*
 * Maps an interface's TCP reset settings onto a two-checkbox form behind the Labelled contract.
 * setConfig must be called first, because it keeps a clone as the baseline and fills the boxes.
 * pdmValidate copies the boxes back into the live object, and isModified compares that object with
 * the clone.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.Interface;

import java.awt.Component;

class TcpResetPanel implements Labelled {
	private TcpResetOptionsPanel form = new TcpResetOptionsPanel();
	private Interface original;
	private Interface config;

	public TcpResetPanel() {

	}

	public void saveToConfig() {
		config.setResetInbound(form.denyInboundBox.isSelected());
		config.setResetOutbound(form.denyOutboundBox.isSelected());
	}

	public String getTitle() {
		return "TCP Reset Settings";
	}

	public void setConfig(Interface config) {
		// The clone gives isModified a snapshot that later writes to config do not change.
		original = (Interface)config.clone();
		this.config = config;
		form.denyInboundBox.setSelected(original.isResetInbound());
		form.denyOutboundBox.setSelected(original.isResetOutboundGlobal());
	}

	public Component getComponent() {
		return form;
	}

	public Object getConfig() {
		return config;
	}

	public boolean isModified() {
		return config.isResetInbound() != original.isResetInbound()
				|| config.isResetOutboundGlobal() != original.isResetOutboundGlobal();
	}

	public boolean pdmValidate() {
		// This writes the form into the configuration and never rejects input.
		saveToConfig();
		return true;
	}

	public boolean pdmCancel() {
		return true;
	}

	public String pdmGetHelpURL() {
		return "ae_tcp_reset";
	}
}
