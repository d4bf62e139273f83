/*
 * Connects the split-tunnel page to the group policy editor. The superclass receives a new
 * SplitTunnelPolicyPanel as its component, and the constructor then wraps that panel's widgets in
 * six binding items passed to setValidators. Every item is given the same getContext() value.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.GroupPolicyEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;

class SplitTunnelPanel extends ValidatorGroup
{
    SplitTunnelPanel(GroupPolicyEditor controller)
    {
        super(controller, new SplitTunnelPolicyPanel());

        // component is the panel just passed to super, so the cast matches its type.
        SplitTunnelPolicyPanel stp = (SplitTunnelPolicyPanel) component;

        BindingItem[] widgets = {
            new DefaultRuleHandler(stp.dnsNamesInherit,
                stp.dnsNamesField, getContext()),
            new TunnelPolicyComboEditor( stp.policyInherit,
                stp.policyCombo, getContext() ),
            new AclPolicyEditor( stp.networkListInherit,
                stp.networkListCombo,  stp.manageNetworkListButton,
                getContext()),
            new TunnelPolicyComboEditor( stp.ipv6PolicyInherit,
                stp.ipv6PolicyCombo,getContext(), true ),
            new DropdownSettingPanel( stp.interceptInherit,
                stp.interceptYesRadio, stp.interceptNoRadio,
                stp.subnetMaskLabel, stp.subnetMaskField,
                getContext()),
            new SplitTunnelDnsEditor( stp.dnsLookupInherit,
                stp.dnsLookupYesRadio, stp.dnsLookupNoRadio,
                getContext())
        };

        // The items are handed over in the order listed in the array.
        setValidators(widgets);

    }

    @Override
    public String getHelpTopic()
    {
        // Help key returned for this page.
        return "ae_internal_group_policy_split_tunnel";
    }
}
