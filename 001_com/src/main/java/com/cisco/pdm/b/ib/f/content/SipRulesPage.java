/*
 * Edits two SIP inspect-map flags through an RtpConformancePanel placed at the top-left of a
 * GridBag panel. setData must come first: it keeps the SipInspectMap and loads both flags into the
 * editor. reset later writes the checkbox state back into that same stored map.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.RtpConformancePanel;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.inspect.sip.SipInspectMap;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * RTP Conformance page of the SIP inspect policy-map (as the skinny map's RtpConformancePage).
 */
class SipRulesPage implements EditorPage {

    JPanel panel = new JPanel(new GridBagLayout());
    RtpConformancePanel editor = new RtpConformancePanel();
    SipInspectMap policy;

    SipRulesPage() {
        panel.add(editor, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    }

    @Override
    public void setData(InspectPolicyMap data) {
        policy = (SipInspectMap) data;
        editor.setValues(policy.isRtpConformanceEnabled(), policy.isEnforcePayloadType());
    }

    @Override
    public void reset() {
        // Payload enforcement is stored only while conformance is on.
        policy.setRtpConformanceEnabled(editor.isConformanceChecked());
        // With conformance unchecked, enforcement is written as false whatever the payload box
        // shows; only both boxes checked gives true.
        policy.setEnforcePayloadType(editor.isConformanceChecked() && editor.isPayloadChecked());
    }

    @Override
    public boolean hasChanges() {
        // Nothing on this page needs checking, so it always returns true, where TrustedServerPage
        // returns its port check here.
        return true;
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }
}
