/*
 * Edits state transition checking and strict header field validation of the SIP map. setData loads
 * each setting into its check box and selector through syncInvertedCheckBox. reset writes back the
 * selector's action for a checked box and clears the setting for an unchecked one. Both selectors
 * take their choices from SipCriteriaPanel.criteriaOptions.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.TypedActionController;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.inspect.sip.SipInspectMap;

import javax.swing.JComponent;

/**
 * SIP Conformance page of the SIP inspect policy-map: state transition checking and strict header
 * validation, each with its action (SipHeaderChecksPanel; same options and inverted check box as
 * the hop count page).
 */
class SipPolicyPage implements EditorPage {

    SipHeaderChecksPanel panel = new SipHeaderChecksPanel();
    TypedActionController stateSelector = new TypedActionController(SipCriteriaPanel.criteriaOptions);
    TypedActionController headerSelector = new TypedActionController(SipCriteriaPanel.criteriaOptions);
    SipInspectMap policy;

    SipPolicyPage() {
        panel.firstActionsPanel.add(stateSelector.getView());
        panel.secondActionsPanel.add(headerSelector.getView());
        // The CheckBoxBinding objects are not stored; each pairs a check box with the selector
        // placed in the actions panel beside it.
        new CheckBoxBinding(panel.stateTransitionCheck, stateSelector);
        new CheckBoxBinding(panel.strictHeaderCheck, headerSelector);
    }

    @Override
    public void setData(InspectPolicyMap data) {
        policy = (SipInspectMap) data;
        SipInspectionsPanel.syncInvertedCheckBox(policy.getStateTransitionChecking(),
                panel.stateTransitionCheck, stateSelector);
        SipInspectionsPanel.syncInvertedCheckBox(policy.getStrictHeaderFieldValidation(),
                panel.strictHeaderCheck, headerSelector);
    }

    @Override
    public void reset() {
        // validate runs on the selector before getTypedAction, so the action is read only after
        // the selector's own check.
        if (panel.stateTransitionCheck.isSelected()) {
            stateSelector.validate();
            policy.setStateTransitionChecking(stateSelector.getTypedAction());
        } else {
            // The existing setting object is set to no action in place, so the map keeps the same
            // instance.
            policy.getStateTransitionChecking().setNoAction();
        }
        if (panel.strictHeaderCheck.isSelected()) {
            headerSelector.validate();
            policy.setStrictHeaderFieldValidation(headerSelector.getTypedAction());
        } else {
            policy.getStrictHeaderFieldValidation().setNoAction();
        }
    }

    @Override
    public boolean hasChanges() {
        return true;
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }
}
