/*
 * Shows two SIP inspect-map booleans, IM extensions and permitting non-SIP traffic, as the two
 * checkboxes of a SipImOptionsPanel. setData stores the map and sets the boxes; reset copies the
 * boxes back into that stored map, so setData must have run first.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.inspect.sip.SipInspectMap;

import javax.swing.JComponent;

/**
 * Filtering page of the SIP inspect policy-map: IM extensions and non-SIP traffic on the SIP port
 * (SipImOptionsPanel).
 */
class SipVersionHidingPage implements EditorPage {

    SipImOptionsPanel panel = new SipImOptionsPanel();
    SipInspectMap policy;

    @Override
    public void setData(InspectPolicyMap data) {
        policy = (SipInspectMap) data;
        panel.enableImCheck.setSelected(policy.getSipIMEnabled());
        panel.permitNonSipCheck.setSelected(policy.getPermitNonSipTraffic());
    }

    @Override
    public void reset() {
        policy.setSipIMEnabled(panel.enableImCheck.isSelected());
        policy.setPermitNonSipTraffic(panel.permitNonSipCheck.isSelected());
    }

    @Override
    public boolean hasChanges() {
        // Checkboxes hold no free text to check, so this always returns true.
        return true;
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }
}
