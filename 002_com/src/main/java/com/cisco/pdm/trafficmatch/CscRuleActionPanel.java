/*
 * Edits whether a service-policy rule carries a CscAction and whether that action permits or
 * closes traffic. load copies the state into the enable checkbox and radio pair of a CscRuleView,
 * reading the source entry's rule when the policy context supplies one and currentRule otherwise.
 * applyChanges writes the view back into currentRule, adding, updating or removing the action and
 * setting changed. The enable checkbox drives itemStateChanged, which enables or disables the
 * options panel.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.pdm.pdmdata.policy.CscAction;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;

public class CscRuleActionPanel extends PolicyTabBase
	implements ItemListener, TrafficMatchSelector {

    private CscRuleView view = new CscRuleView();

    public CscRuleActionPanel(ManagerApplet context) {
	super(context);
	title = AsdmDeviceUtils.getCscName() + " Scan";
	helpKey = "spr_wiz_rule_actions_csc_tab";
	// Only the enable checkbox has a listener; the radios need none because applyChanges reads
	// them directly.
	view.enableCheckBox.addItemListener(this);
    }

    @Override
    public JComponent getComponent() { return view; }

    @Override
    public void load() {
	ServicePolicyRule rule;
	if(policyContext != null && policyContext.getSourceEntry() != null) {
	    rule = policyContext.getSourceEntry().getRule();
	} else {
	    rule = currentRule;
	}
	// A null action means the rule has no scan enabled.
	CscAction action = rule.getCscAction();

	if(action != null) {
	    view.enableCheckBox.setSelected(true);
	    if(action.getActionCode() == CscAction.ACTION_PERMIT) {
		view.permitRadio.setSelected(true);
	    } else {
		view.closeRadio.setSelected(true);
	    }
	} else {
	    view.enableCheckBox.setSelected(false);
	    // Without an action, permit is preselected, so ticking the checkbox later starts from
	    // permit.
	    view.permitRadio.setSelected(true);
	}
	// The handler ignores its event, so passing null is enough to bring the options panel in line
	// with the checkbox just set.
	itemStateChanged(null);
    }

    @Override
    public boolean isInputValid() {
	return true;
    }

    @Override
    public int getMatchFlags() {
	// Reports 1 when the scan is enabled and 0 otherwise.
	return view.enableCheckBox.isSelected() ? 1 : 0;
    }

    @Override
    public void applyChanges() {
	CscAction action = currentRule.getCscAction();
	boolean enabled = view.enableCheckBox.isSelected();
	int actionCode;
	if(view.permitRadio.isSelected()) {
	    actionCode = CscAction.ACTION_PERMIT;
	} else {
	    actionCode = CscAction.ACTION_CLOSE;
	}
	// Enabled with an existing action updates its code only when it differs. Enabled with no
	// action adds a new one. Disabled with an action removes it. Disabled with no action changes
	// nothing and leaves changed as it was.
	if(enabled && action != null) {
	    if(action.getActionCode() != actionCode) {
		action.setActionCode(actionCode);
		changed = true;
	    }
	} else if(enabled) {
	    currentRule.addAction(new CscAction(actionCode));
	    changed = true;
	} else if(action != null) {
	    currentRule.removeItem(action);
	    changed = true;
	}
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
	InputValidator.setContainerEnabled(view.optionsPanel,
					   view.enableCheckBox.isSelected());
    }
}
