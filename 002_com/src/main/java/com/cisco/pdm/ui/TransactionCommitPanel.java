/*
 * Config page with checkboxes for transactional commit of access-group rules and, when supported,
 * NAT rules. loadSettings copies the device's firewall settings into the boxes and saveSettings
 * writes both back. Any checkbox change enables Apply through itemStateChanged. Both the help text
 * and the NAT box's presence follow natSupported.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.config.ConfigPanelBase;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class TransactionCommitPanel extends ConfigPanelBase implements ItemListener {
	
	public final static String RULE_COMMIT_HELP_ACCESS_GROUPS = "Enable Transaction commit model on Rule Engine for Access Groups. With the Transactional commit model, new rules will not take effect until compilation is done and stable. During compilation,"
		+ " packets will still match the old set of rules. However connections per second limit will remain unchanged during compilation.";
	
	public final static String RULE_COMMIT_HELP_ACCESS_GROUPS_AND_NAT = "Enable Transaction commit model on Rule Engine for Access Groups and NAT. With the Transactional commit model, new rules will not take effect until compilation is done and stable. During compilation,"
		+ " packets will still match the old set of rules. However connections per second limit will remain unchanged during compilation.";
	
	/**
	 * Because this field is static, feature 255 is read once when the class is first initialised,
	 * and every later instance uses that same value.
	 */
	public static boolean natSupported = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(255);
	
	WrappedLabel commitHelpText = new WrappedLabel();
	JCheckBox accessGroupCheck = new JCheckBox();
	JCheckBox natCheck = new JCheckBox();

	public TransactionCommitPanel(PageHost host, ManagerApplet config) {
		super(host, config);
		// Listeners are attached only after buildUi succeeds; if it throws, the exception is
		// printed and neither listener is added.
		try {
			buildUi();
			accessGroupCheck.addItemListener(this);
			natCheck.addItemListener(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void buildUi() throws Exception {
		commitHelpText.setText(natSupported ? RULE_COMMIT_HELP_ACCESS_GROUPS_AND_NAT : RULE_COMMIT_HELP_ACCESS_GROUPS);
		accessGroupCheck.setText("Enable Transactional commit model on Rule engine for Access Groups");
		natCheck.setText("Enable Transactional commit model on Rule engine for NAT");
		
		FormBuilder fb = new FormBuilder("pref, filler", this);
		// The help text spans every column of the form.
		fb.appendSpanning(commitHelpText, fb.getColumnCount());
		fb.nextRow();
		fb.nextRow();
		fb.addRow(accessGroupCheck);
		// The NAT checkbox is placed on the form only when natSupported is true, but it is loaded
		// and saved in both cases.
		if(natSupported) {
			fb.nextRow();
			fb.addRow(natCheck);
		}
	}

	@Override
	public void loadSettings() {
		boolean accessGroupCommit = AsdmMainWindow.getFirePowerDevice()
				.getFirewallSettings().isAspTransactionalAccessGroup();
		accessGroupCheck.setSelected(accessGroupCommit);
		
		// The NAT box mirrors the offload-engine setting.
		boolean natCommit = AsdmMainWindow.getFirePowerDevice()
				.getFirewallSettings().isOffloadEngineEnabled();
		natCheck.setSelected(natCommit);
		
	}

	@Override
	public void saveSettings() {
		AsdmMainWindow.getFirePowerDevice().getFirewallSettings()
				.setAspTransactionalAccessGroup(accessGroupCheck.isSelected());
		
		
		// This write happens even when the NAT box is hidden; the box then holds whatever
		// loadSettings last put into it.
		AsdmMainWindow.getFirePowerDevice().getFirewallSettings().setOffloadEngineEnabled(natCheck.isSelected());
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Any state change of either box enables Apply, including a change made by setSelected in
		// loadSettings.
		getApplyButton().setEnabled(true);
	}
}
