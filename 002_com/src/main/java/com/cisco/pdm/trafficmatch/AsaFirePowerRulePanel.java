/*
 * Lets the user attach, change or remove an ASA FirePOWER inspection action on the service policy
 * rule being edited. loadState fills the form from the rule's FirepowerAction, then runs
 * itemStateChanged so that control enablement matches the loaded checkbox. validate checks the
 * monitor-only choice against FirePOWER actions on other rules across the device's interfaces.
 * saveState then writes the form back into rule and sets the inherited modified flag when anything
 * changes.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.policy.FirepowerAction;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;

public class AsaFirePowerRulePanel extends PolicyTabBase implements ItemListener, TrafficMatchSelector {
	private AsaFirepowerPanel formPanel = new AsaFirepowerPanel();

	/**
	 * Allocates a new <code>AsaFirePowerRulePanel</code> object.
	 * 
	 * @param aContext
	 *            the configuration context
	 */
	public AsaFirePowerRulePanel(ManagerApplet aContext) {
		super(aContext);

		title = "ASA FirePOWER Inspection";
		helpId = "spr_wiz_rule_actions_asasfr_tab";
		// Both checkboxes report to this panel, so each toggle runs itemStateChanged and refreshes
		// which controls are enabled.
		formPanel.enableFirepowerCheckbox.addItemListener(this);
		formPanel.monitorOnlyCheckbox.addItemListener(this);
	}

	@Override
	public JComponent getComponent() {
		return formPanel;
	}

	@Override
	public void loadState() {

		FirepowerAction action = null;

		// When an editor holds an original rule, the form shows that original's action rather than
		// the working rule's action.
		if (ruleEditor == null || ruleEditor.getOriginal() == null)
			action = rule.getFirepowerAction();
		else
			action = ruleEditor.getOriginal().getRule().getFirepowerAction();

		if (action != null) {
			formPanel.enableFirepowerCheckbox.setSelected(true);
			// FAIL_OPEN selects the permit radio; any other fail mode selects the close radio.
			formPanel.trafficGroup.setSelected(
					action.getFailMode() == FirepowerAction.FAIL_OPEN ? formPanel.permitTrafficRadio.getModel()
							: formPanel.closeTrafficRadio.getModel(),
					true);
			formPanel.monitorOnlyCheckbox.setSelected(action.isMonitorOnly());
		} else {
			// Without an action the enable checkbox is left as it is and permit is preselected as
			// the default fail mode.
			formPanel.permitTrafficRadio.setSelected(true);
		}
		// The handler never reads its event, so passing null is enough to sync enablement with the
		// state just loaded.
		itemStateChanged(null);
	}

	@Override
	public boolean validate() {
		boolean bFound = false;
		FirepowerAction action = rule.getFirepowerAction();
		Firewall obj = AsdmMainWindow.getFirePowerDevice();
		int nonMonitorActionCount = 0;
		// Counts the FirePOWER actions on every interface's rules other than this rule's own
		// (compared by identity); break leaves only the current interface's rule loop, so later
		// interfaces are still scanned.
		for (FirewallInterface intf : obj.getInterfaces()) {
			if (intf.getIkeOwner() != null) {

				for (ServicePolicyRule svcRule : intf.getIkeOwner().getRules()) {

					FirepowerAction firepowerAction = svcRule.getFirepowerAction();

					if (firepowerAction != null && action != firepowerAction) {
						nonMonitorActionCount++;
						if (firepowerAction.isMonitorOnly()) {
							bFound = true;
							// another rule is already in monitor-only mode
							break;
						}

					}
				}
			}
		}

		if (formPanel.enableFirepowerCheckbox.isSelected()) {
			// Example: another rule is monitor-only (bFound true, count 1) and the box is
			// unchecked, so false != true and the save is refused. If no other action exists,
			// count is 0 and any choice passes.
			if (formPanel.monitorOnlyCheckbox.isSelected() != bFound && nonMonitorActionCount > 0) {

				InputValidator.showErrorAndFocus(this, formPanel.monitorOnlyCheckbox,
						"Unable to configure monitor-only and inline mode at the same time. Please remove all ASA FirePOWER Inspection necessary, otherwise ASA will fail to accept the change.");
				return false;
			}
		}

		return true;
	}

	@Override
	public int getMatchFlags() {
		// Reports 1 when inspection is enabled, 0 otherwise.
		return formPanel.enableFirepowerCheckbox.isSelected() ? 1 : 0;
	}

	@Override
	public void saveState() {
		FirepowerAction action = rule.getFirepowerAction();
		boolean enabled = formPanel.enableFirepowerCheckbox.isSelected();
		int options = formPanel.permitTrafficRadio.isSelected() ? FirepowerAction.FAIL_OPEN : FirepowerAction.FAIL_CLOSE;
		// Three cases: an existing action is updated in place, and modified is set only for fields
		// that differ. An enabled rule with no action gets a new one. A disabled rule loses its
		// action.
		if (enabled && action != null) {
			if (action.getFailMode() != options) {

				action.setFailMode(options);
				modified = true;
			}
			if (action.isMonitorOnly() != formPanel.monitorOnlyCheckbox.isSelected()) {

				action.setMonitorOnly(formPanel.monitorOnlyCheckbox.isSelected());
				modified = true;
			}

		} else if (enabled) {
			int modeOption = formPanel.monitorOnlyCheckbox.isSelected() ? FirepowerAction.MONITOR_ONLY : FirepowerAction.INLINE;
			rule.addAction(new FirepowerAction(options, modeOption));
			modified = true;
		} else if (action != null) {
			rule.removeItem(action);
			modified = true;
		}

	}

	@Override
	public void itemStateChanged(ItemEvent ex) {
		// The top panel, the promiscuous panel and the monitor-only checkbox are all enabled only
		// while the enable checkbox is ticked.
		InputValidator.setContainerEnabled(formPanel.topPanel, formPanel.enableFirepowerCheckbox.isSelected());
		InputValidator.setContainerEnabled(formPanel.promiscuousPanel, formPanel.enableFirepowerCheckbox.isSelected());
		formPanel.monitorOnlyCheckbox.setEnabled(formPanel.enableFirepowerCheckbox.isSelected());
	}
}
