/*
 * Ties the split tunnel policy combo and its inherit checkbox, from a ClientConfigPanel, to the
 * client attribute's split tunnel policy. Load and save go through the base loadValue and
 * saveValue.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.MappedComboBoxBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

class TunnelingPolicyAttribute extends MappedComboBoxBinding
                               implements ValueBinding {

    /**
     * Stored values listed in the same order as the labels below, for example tunnelall with
     * "Tunnel All Networks"; keep both arrays aligned.
     */
    private static final String[]
    TUNNEL_POLICY_VALUES = {
        "tunnelall",
        "tunnelspecified",
        "excludespecified"
    };
    private static final String[]
    TUNNEL_POLICY_LABELS = {
        "Tunnel All Networks",
        "Tunnel Network List Below",
        "Exclude Network List Below"
    };

    TunnelingPolicyAttribute(ClientConfigPanel rP) {
        super(rP.splitTunnelPolicyInherit,
              rP.splitTunnelPolicyCombo,
              TUNNEL_POLICY_LABELS);

        values = TUNNEL_POLICY_VALUES;
        displayNames = TUNNEL_POLICY_LABELS;

        // lastValue comes from mapValue applied to the default policy's stored string, with both
        // arrays passed in.
        lastValue = mapValue(
            DefaultGroupPolicy.DEFAULT_POLICY
            .getAttributes().getClientAttributes()
                .getSplitTunnelPolicy().getString(),
            TUNNEL_POLICY_VALUES,
            TUNNEL_POLICY_LABELS);
    }

    public void save(GroupPolicyAttributeList f) {
        saveValue(f.getClientAttributes().getSplitTunnelPolicy());
    }

    public void load(GroupPolicyAttributeList f) {
        loadValue(f.getClientAttributes().getSplitTunnelPolicy());
    }

}
