/*
 * Edits the content-scan action of one service policy rule as a wizard page: a checkbox turns
 * scanning on or off, and a pair of radio buttons picks the fail mode. load reads any CscFeature
 * already on the policy into the widgets. commit adds, updates or removes that feature to match
 * them and sets changed only when something differs. getValue reports 1 while scanning is checked,
 * so an enclosing page can tell whether any rule action is configured.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.policy.CscFeature;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CscScanPanel extends WizardPage implements ItemListener, ValueSupplier {
	private ScanOptionsPanel scanPanel=new ScanOptionsPanel();
	
	public CscScanPanel() {
		title=FirewallUtils.getCscName()+" Scan";
		helpKey="spr_wiz_rule_actions_csc_tab";
		// Listening to the enable checkbox lets itemStateChanged grey out the fail-mode radios
		// whenever scanning is switched off.
		scanPanel.scanEnableCheckbox.addItemListener(this);
	}
	
	public Panel getPanel() {
		return scanPanel;
	}
	
	public void load() {
		CscFeature feature=policy.getPolicyAction();
		if (feature != null) {
			scanPanel.scanEnableCheckbox.setState(true);
			int mode=feature.getFailAction();
			// Only FAIL_OPEN selects the permit radio; any other fail action selects the close
			// radio.
			scanPanel.modeGroup.setSelectedCheckbox(mode == CscFeature.FAIL_OPEN ? scanPanel.permitCheckbox : scanPanel.closeCheckbox);
		}
		else {
			scanPanel.scanEnableCheckbox.setState(false);
			scanPanel.modeGroup.setSelectedCheckbox(scanPanel.permitCheckbox);
		}
		// AWT does not fire item events for programmatic setState, so the radio enabled state is
		// synced by hand here; the event argument is unused, so null is fine.
		itemStateChanged(null);
	}
	
	public boolean canAdvance() {
		return true;
	}
	
	public int getValue() {
		return scanPanel.scanEnableCheckbox.getState() ? 1 : 0;
	}
	
	public void commit() {
		CscFeature feature=policy.getPolicyAction();
		boolean enabled=scanPanel.scanEnableCheckbox.getState();
		int mode=scanPanel.modeGroup.getSelectedCheckbox() == scanPanel.permitCheckbox ? 
						CscFeature.FAIL_OPEN : CscFeature.FAIL_CLOSE;
		// Three outcomes: enabled with an existing feature updates its fail action only if it
		// differs; enabled without one adds a new feature; disabled with one removes it. Disabled
		// without a feature leaves changed untouched.
		if (enabled && feature != null) {
			if (feature.getFailAction() != mode) {
				feature.setFailAction(mode);
				changed=true;
			}
		}
		else if (enabled) {
			policy.addChild(new CscFeature(mode));
			changed=true;
		}
		else if (feature != null) {
			policy.removeObject(feature);
			changed=true;
		}
	}
	
	public void itemStateChanged(ItemEvent e) {
		boolean enabled=scanPanel.scanEnableCheckbox.getState();
		scanPanel.permitCheckbox.setEnabled(enabled);
		scanPanel.closeCheckbox.setEnabled(enabled);
	}
}
