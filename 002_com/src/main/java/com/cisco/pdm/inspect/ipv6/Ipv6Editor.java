/*
 * Binds the two check boxes of an Ipv6Options panel to an Ipv6Profile. load casts the map to that
 * profile, keeps it, and copies its order and type flags into the boxes. apply writes the boxes
 * back, so load must run first.
 */
package com.cisco.pdm.inspect.ipv6;

import com.cisco.pdm.ui.policy.inspect.common.EditablePanel;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.k.c.ipv6.Ipv6Profile;

class Ipv6Editor implements EditablePanel {
    private Ipv6Profile policy;

    private final Ipv6Options options = new Ipv6Options();

    @Override
    public Ipv6Options getPanel() {
        return options;
    }

    @Override
    public void apply() {
        policy.setVerifyOrder(options.enforceOrderBox.isSelected());
        policy.setVerifyType(options.knownOnlyBox.isSelected());
    }

    @Override
    public void load(InspectPolicyMap inspectMap) {
        policy = (Ipv6Profile) inspectMap;
        options.enforceOrderBox.setSelected(policy.isVerifyOrder());
        options.knownOnlyBox.setSelected(policy.isVerifyType());
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
