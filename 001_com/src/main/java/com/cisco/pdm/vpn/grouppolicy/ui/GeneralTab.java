/*
 * Builds the general tab of a group policy editor. A GroupPolicyPanel form's widgets are handed,
 * row by row, to one binding item per setting, and the items are registered with the
 * ValidatorGroup base in array order. Every item except the name binding receives the shared
 * context from getContext().
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.CheckedFieldBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.ComboSelectorBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.DefaultedIntegerBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.GroupPolicyEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.GroupPolicyNameBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.PeriodicAuthPanel;
import com.cisco.pdm.b.ab.grouppolicy.widget.RemoteAccessSelector;
import com.cisco.pdm.b.ab.grouppolicy.widget.ScepUrlBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.SimpleFieldBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.TextRefBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.TimeRangeSelector;
import com.cisco.pdm.b.ab.grouppolicy.widget.TimeoutMinutesBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.TunnelProtocolEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;
import com.cisco.pdm.b.ab.grouppolicy.widget.VlanSelector;

public class GeneralTab extends ValidatorGroup {
    /**
     * The tree goes both to the base class and to the name binding, which takes the editor itself
     * rather than the context.
     */
    public GeneralTab(GroupPolicyEditor tree) {
        super(tree, new GroupPolicyPanel());

        // The base constructor stores the form in component, so the cast recovers the panel
        // created in the super call.
        GroupPolicyPanel form = (GroupPolicyPanel) component;

        // The IPv4 and IPv6 pool and filter settings use the same binding classes; the IPv6 ones
        // differ only by a trailing true argument. The comma after the last element is legal Java
        // and adds no element.
        setValidators(new BindingItem[]{
            new GroupPolicyNameBinding(form.nameField, tree),
            new GeneratedKeyField(
                form.addressPoolsInherit, form.addressPoolsField,
                form.addressPoolsButton, getContext()),
                new GeneratedKeyField(
                    form.ipv6PoolsInherit, form.ipv6PoolsField,
                    form.ipv6PoolsButton, getContext(), true),
            new TextRefBinding(
                form.bannerInherit, form.bannerArea, getContext()),
            new ScepUrlBinding(
                form.scepUrlInherit, form.scepUrlArea, getContext()),
            new TunnelProtocolEditor(form.policyModel, getContext()),
            new ComboSelectorBinding(
                form.ipv4FilterInherit, form.ipv4FilterCombo,
                form.ipv4FilterButton, getContext()),
            new ComboSelectorBinding(
                form.ipv6FilterInherit, form.ipv6FilterCombo,
                form.ipv6FilterButton, getContext(), true),
            new ProfileSelectionPanel(
                form.nacInherit, form.nacCombo, form.nacButton, getContext()),
            new TimeRangeSelector(
                form.accessHoursInherit, form.accessHoursCombo,
                form.accessHoursButton, getContext()),
            new DefaultedIntegerBinding(
                form.loginsInherit, form.loginsField, getContext()),
            new VlanSelector(
                form.vlanInherit, form.vlanCombo, getContext()),
            new SimpleFieldBinding(
                form.maxConnectInherit, form.maxConnectUnlimited,
                form.maxConnectField, form.maxConnectLabel, getContext()),
            new TimeoutMinutesBinding(
                form.idleTimeoutInherit, form.idleTimeoutNone,
                form.idleTimeoutField, form.idleTimeoutLabel,
                form.disconnectTimeField, getContext()),
            new PostLoginClientlessHandler(
                form.smartCardInherit, form.disconnectRadio,
                form.keepConnectionRadio, getContext()),
            new RemoteAccessSelector(
                form.tunnelGroupLockInherit, form.tunnelGroupLockCombo,
                getContext()),
            new CheckedFieldBinding(
                form.sgtInherit, form.sgtNone, form.sgtField,
                form.sgtRangeLabel, getContext()),
            new PeriodicAuthPanel(
                form.periodicAuthInherit,
                form.periodicAuthUnlimited,
                form.periodicAuthField,
                form.hoursLabel,
                getContext()),
        });
    }

    @Override
    public String getHelpTopic() {
        return "ae_internal_group_policy_general_tab";
    }
}
