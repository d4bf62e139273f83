/*
 * Binds the dead peer detection page of a group policy to a GatewayClientDetectionPanel form. It
 * registers one editor for the gateway side and one for the client side, each built over an
 * inherit box, a disable box, an interval field and its two labels.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;

public class DeadPeerDetectionPanel extends ValidatorGroup {
    public DeadPeerDetectionPanel(TreePanel tree) {
        super(tree, new GatewayClientDetectionPanel());

        GatewayClientDetectionPanel form = (GatewayClientDetectionPanel) component;

        setValidators(new BindingItem[]{
            new ConnectionOptionEditor(
                form.gatewayInheritBox, form.gatewayDisableBox,
                form.gatewayIntervalLabel, form.gatewayIntervalField,
                form.gatewaySecondsLabel, getContext()),
            new DualCheckFieldEditor(
                form.clientInheritBox, form.clientDisableBox,
                form.clientIntervalLabel, form.clientIntervalField,
                form.clientSecondsLabel, getContext())
        });
    }

    @Override
    public String getHelpTopic() {
        return "group_policy_adv_svc_dpd";
    }
}
