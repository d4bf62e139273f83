/*
 * Holds the state a VPN wizard shares between pages: a new tunnel group and group policy, both
 * named " ", two interface choices, a set of string flags and a NAT rule registry bound to the
 * current device. getOrCreateObject reuses a matching rule and creates one only when none is
 * found. onRejected swaps in a new registry, discarding whatever the old one queued. The static
 * helpers register a new tunnel group together with its policy under a generated "GroupPolicy_"
 * name.
 */
package com.cisco.pdm.vpn.wizard;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.wizard.page.WizardStepCallback;

import java.util.HashSet;

public class WizardDataModel implements WizardStepCallback {
    protected ManagerApplet context;
    /**
     * A new group that is not yet on the device; bindPolicyToGroup adds it only if the device's
     * list does not already contain it.
     */
    protected TunnelGroup groupName = new TunnelGroup(" ");
    protected GroupPolicy policyData = new GroupPolicy(" ");
    protected FirewallInterface primaryPolicy;
    protected FirewallInterface secondaryPolicy;
    /**
     * Setting a flag twice has no extra effect, and clearing an absent flag does nothing.
     */
    protected HashSet<String> flags = new HashSet<>();
    protected NetworkObjectRegistry objectRegistry;

    public WizardDataModel(ManagerApplet context) {
        // The registry stays bound to the device that is current now; it only picks up a later
        // device when onRejected replaces it.
        objectRegistry = new NetworkObjectRegistry(MainFrameController.currentDevice());
        this.context = context;
    }

    public WizardDataModel(ManagerApplet context, String tunnelType) {
        objectRegistry = new NetworkObjectRegistry(MainFrameController.currentDevice());
        this.context = context;
        groupName.setTunnelType(tunnelType);
    }

    public ManagerApplet getContext() {
        return context;
    }

    public TunnelGroup getGroupName() {
        return groupName;
    }

    public GroupPolicy getPolicyData() {
        return policyData;
    }

    public GroupPolicy getDefaultGroupPolicy() {
        // Looked up again from the current device on every call, by the name "DfltGrpPolicy"; it
        // is separate from policyData.
        return MainFrameController.currentDevice().getFeatureConfig().getVpnSettings().getGroupPolicy("DfltGrpPolicy");
    }


    public FirewallInterface getPrimaryPolicy() {
        return primaryPolicy;
    }

    public void setPrimaryPolicy(FirewallInterface primaryPolicy) {
        this.primaryPolicy = primaryPolicy;
    }

    public FirewallInterface getSecondaryPolicy() {
        return secondaryPolicy;
    }

    public void setSecondaryPolicy(FirewallInterface secondaryPolicy) {
        this.secondaryPolicy = secondaryPolicy;
    }

    public void setFlag(String key, boolean isSet) {
        if (isSet) {
            flags.add(key);
        } else {
            flags.remove(key);
        }
    }

    public boolean hasFlag(String key) {
        return flags.contains(key);
    }

    @Override
    public void onValidating() {
    }

    @Override
    public void onRejected() {
        // The old registry's queued rules and objects are dropped without process() being called.
        objectRegistry = new NetworkObjectRegistry(MainFrameController.currentDevice());
    }

    public ManualNatRule getOrCreateObject(FirewallInterface in, FirewallInterface out, AbstractNetworkObject src, AbstractNetworkObject dst) {
        // A null inbound interface processes everything queued so far and returns null instead of
        // making a rule.
        if (in == null) {
            objectRegistry.releaseAll();
            return null;
        }

        AbstractNetworkObject z = src, z2 = dst;

        // Both this lookup and a following createObject resolve the endpoints, and each may queue
        // new named objects.
        ManualNatRule answer = objectRegistry.findObject(z, z2, in, out);

        if (answer == null) {
            answer = objectRegistry.createObject(z, z2, in, out);
            // Runs only with assertions enabled, checking that the new rule is found again as the
            // same instance.
            assert answer == objectRegistry.findObject(z, z2, in, out);
        }

        return answer;
    }

    protected static void bindPolicyToGroup(TunnelGroup group, GroupPolicy policy) {
        TunnelGroupList list = MainFrameController.currentDevice().getFeatureConfig().getAuthSettings();
        // A group already on the device is left as it is: no policy is added and the policy keeps
        // its name.
        if (list.containsObject(group)) return;

        // The check above must come first, because createGroupPolicyForTunnel throws for a group
        // already in the list. The order is: name the policy, add it, point the group at it, then
        // add the group.
        policy.setName(createGroupPolicyForTunnel(group));
        MainFrameController.currentDevice().getFeatureConfig().getVpnSettings().addItem(policy);

        group.getGeneralAttributes().setDefaultGroupPolicyName(policy.getName());
        list.addItem(group);
    }

    public static String createGroupPolicyForTunnel(TunnelGroup group) {
        if (MainFrameController.currentDevice().getFeatureConfig().getAuthSettings().containsObject(group))
            throw new IllegalArgumentException("BaseDataModel#createGroupPolicy4TunnelGroup cannot be called in edit mode!");

        return uniqueGroupPolicyName(group.getGroupName());
    }

    public static String uniqueGroupPolicyName(String suffix) {
        GroupPolicyList list = MainFrameController.currentDevice().getFeatureConfig().getVpnSettings();
        String groupPolicyName = "GroupPolicy_" + suffix;

        // For example, if "GroupPolicy_Sales" and "GroupPolicy_Sales_0" are taken but "_1" is
        // free, the result is "GroupPolicy_Sales_1". Only suffixes 0 to 99 are tried; if all of
        // them are taken, the unsuffixed name is returned even though it is already in the list.
        if (list.containsKey(groupPolicyName)) {
            for (int i = 0; i < 100; i++) {
                if (!list.containsKey(groupPolicyName + "_" + i)) {
                    return groupPolicyName + "_" + i;
                }
            }

            return groupPolicyName;
        } else {
            return groupPolicyName;
        }
    }

}
