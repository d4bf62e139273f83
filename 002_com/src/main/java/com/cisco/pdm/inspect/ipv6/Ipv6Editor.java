package com.cisco.pdm.inspect.ipv6;

import com.cisco.pdm.ui.policy.inspect.common.EditablePanel;
import com.cisco.pdm.pdmdata.policy.gateway.ipv6.Ipv6VerifyOptions;
import com.cisco.pdm.pdmdata.inspect.InspectMap;

/**
 * Maps the two option check boxes onto the verify flags of an Ipv6VerifyOptions map.
 */
class Ipv6Editor implements EditablePanel {
    private Ipv6VerifyOptions policy;

    private final Ipv6Options options = new Ipv6Options();

    @Override
    public Ipv6Options getPanel() {
        return options;
    }

    @Override
    public void apply() {
        // load() must run before this, because the flags are written into the policy it stored.
        // Enforce order maps to verifyOrder, and known-only maps to verifyType.
        policy.setVerifyOrder(options.enforceOrderBox.isSelected());
        policy.setVerifyType(options.knownOnlyBox.isSelected());
    }

    @Override
    public void load(InspectMap inspectMap) {
        // The map passed in must be an Ipv6VerifyOptions; any other type makes this cast throw
        // ClassCastException.
        policy = (Ipv6VerifyOptions) inspectMap;
        options.enforceOrderBox.setSelected(policy.getVerifyOrder());
        options.knownOnlyBox.setSelected(policy.getVerifyType());
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
