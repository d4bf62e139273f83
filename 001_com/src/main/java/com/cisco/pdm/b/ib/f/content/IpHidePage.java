/*
 * Shows the SIP map's hide-IP-addresses flag in one check box. setData loads the flag and keeps
 * the map, and reset writes the box back into that same map.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.inspect.sip.SipInspectMap;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * IP Address Privacy page of the SIP inspect policy-map: the map's hide-IP-addresses flag.
 */
class IpHidePage implements EditorPage {

    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JCheckBox hideCheck = new JCheckBox("Enable IP address privacy");
    SipInspectMap policy;

    IpHidePage() {
        panel.add(hideCheck);
    }

    @Override
    public void setData(InspectPolicyMap data) {
        // Needs a SipInspectMap or the cast fails; setData must run before reset, which uses the
        // map kept here.
        policy = (SipInspectMap) data;
        hideCheck.setSelected(policy.getHideIpAddresses());
    }

    @Override
    public void reset() {
        policy.setHideIpAddresses(hideCheck.isSelected());
    }

    @Override
    public boolean hasChanges() {
        // Reports a change whether or not the box was toggled.
        return true;
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }
}
