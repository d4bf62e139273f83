/*
 * Maps two settings of the SIP map, non-SIP URI inspection and software version inspection, onto
 * the two check-box rows of SipHeaderChecksPanel. setData loads each typed action into its box and
 * selector through syncCheckBox. reset stores the selector's action for a checked box and clears
 * the action for an unchecked one. Both selectors offer the same maskOptions.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.TypedActionController;
import com.cisco.pdm.classmap.ui.TypedActionController.ActionConfig;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.inspect.sip.SipInspectMap;

import javax.swing.JComponent;

/**
 * Field Masking page of the SIP inspect policy-map: non-SIP URIs and the server's and user agent's
 * software version, each masked or logged (two check boxes with their actions, laid out as
 * SipHeaderChecksPanel).
 */
class SipMessageInspectPage implements EditorPage {

    /**
     * Mask (0, with optional log) or log (7): the actions syncCheckBox keeps.
     */
    static final ActionConfig[] maskOptions = {
          new ActionConfig(0, true, false)
        , new ActionConfig(7, false, false)
        };

    SipHeaderChecksPanel panel = new SipHeaderChecksPanel();
    TypedActionController nonSipSelector = new TypedActionController(maskOptions);
    TypedActionController versionSelector = new TypedActionController(maskOptions);
    SipInspectMap policy;

    SipMessageInspectPage() {
        // The panel's field names come from the conformance layout. Here the first box stands for
        // non-SIP URIs and the second for the software version.
        panel.stateTransitionCheck.setText("Inspect non-SIP URIs");
        panel.strictHeaderCheck.setText("Inspect server's and user agent's software version");
        panel.firstActionsPanel.add(nonSipSelector.getView());
        panel.secondActionsPanel.add(versionSelector.getView());
        // The bindings are not stored; each one pairs a box with the selector shown beside it.
        new CheckBoxBinding(panel.stateTransitionCheck, nonSipSelector);
        new CheckBoxBinding(panel.strictHeaderCheck, versionSelector);
    }

    @Override
    public void setData(InspectPolicyMap data) {
        policy = (SipInspectMap) data;
        SipInspectionsPanel.syncCheckBox(policy.getNonSipInspect(), panel.stateTransitionCheck, nonSipSelector);
        SipInspectionsPanel.syncCheckBox(policy.getSoftwareVersionInspect(), panel.strictHeaderCheck, versionSelector);
    }

    @Override
    public void reset() {
        // For a checked box, validate runs on the selector before its typed action is read. For an
        // unchecked box, setNoAction is called on the map's existing action object instead of
        // replacing it.
        if (panel.stateTransitionCheck.isSelected()) {
            nonSipSelector.validate();
            policy.setNonSipInspect(nonSipSelector.getTypedAction());
        } else {
            policy.getNonSipInspect().setNoAction();
        }
        if (panel.strictHeaderCheck.isSelected()) {
            versionSelector.validate();
            policy.setSoftwareVersionInspect(versionSelector.getTypedAction());
        } else {
            policy.getSoftwareVersionInspect().setNoAction();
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
