/*
 * Moves one group-policy setting between a check-box binding and the group policy named by a
 * tunnel group, and acts only when that policy is internal. readFromPolicy loads the binding from
 * that policy, or from the policy named DfltGrpPolicy when the subclass's Setting for it is marked
 * inherited. writeToPolicy and validatePolicy pass the tunnel group's own policy to the binding.
 * Subclasses supply getPolicyFor and must set connectionSettings before any of these methods run,
 * because none of them checks it for null.
 */
package com.cisco.pdm.anyconnect.grouppolicy;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractCheckBoxBinding;

import javax.swing.JCheckBox;

public abstract class AbstractGroupPolicyEditor extends AbstractComponentRowEditor {

    protected AbstractCheckBoxBinding connectionSettings;
    protected JCheckBox inheritCheckBox = new JCheckBox("Inherit");

    /**
     * Returns the Setting of the given policy that this editor handles; readFromPolicy reads its
     * inherited flag to choose the source policy.
     */
    protected abstract Setting getPolicyFor(GroupPolicy group);

    public AbstractGroupPolicyEditor(ManagerApplet applet, JCheckBox inheritCheckBox) {
        super(applet);
        this.inheritCheckBox = inheritCheckBox;
        // The caller's box replaces the field's initial one and starts hidden.
        this.inheritCheckBox.setVisible(false);
    }

    @Override
    public void writeToPolicy(TunnelGroup group) {
        GroupPolicy selectedPolicy = getGroupPolicy(group);
        // Policies that are not internal are left untouched by the binding.
        if (selectedPolicy.isInternal()) {
            connectionSettings.revertValue(selectedPolicy);
        }
    }

    @Override
    public void readFromPolicy(TunnelGroup group) {
        GroupPolicy selectedPolicy = getGroupPolicy(group);
        if (selectedPolicy.isInternal()) {
            // When the internal group policy inherits this setting, load the
            // default group policy instead.
            if (getPolicyFor(selectedPolicy).isInherited()) {
                selectedPolicy = getDefaultGroupPolicy();
            }
            connectionSettings.applyValue(selectedPolicy);
        }
    }

    @Override
    public boolean validatePolicy(TunnelGroup group) {
        GroupPolicy policy = getGroupPolicy(group);
        if (policy.isInternal()) {
            return connectionSettings.isValid(policy);
        }
        // A policy that is not internal always passes validation here.
        return true;
    }

    @Override
    public String[] getKeywords() {
        return null;
    }

    public static GroupPolicy getDefaultGroupPolicy() {
        return MainFrameController.currentDevice().getFeatureConfig().getVpnSettings().getGroupPolicy("DfltGrpPolicy");
    }

    public static GroupPolicy getGroupPolicy(TunnelGroup group) {
        // Resolves the policy by the name in the group's general attributes; the methods above
        // call isInternal on the result, so that name must resolve to a policy.
        return MainFrameController.currentDevice().getFeatureConfig().getVpnSettings().getGroupPolicy(group.getGeneralAttributes().getGroupPolicyName());
    }
}
