/*
 * Connects the VPN policy widgets of a VpnPolicyPanel to the tunnel group policy inside a local
 * user's attributes. The constructor pairs each policy setting with its inherit control and input
 * widgets in one GroupPolicyAttribute object. load, save and validate each walk that same array in
 * order and delegate to loadFromPolicy, saveToPolicy or validate. The panel's widgets must already
 * exist when this binder is constructed, because references to them are taken here.
 */
package com.cisco.pdm.gui.useraccount;

import com.cisco.pdm.gui.clientconfig.GroupPolicyAttribute;
import com.cisco.pdm.pdmdata.config.LocalUser.Attributes2;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes;

class PolicyAttributesBinder implements FieldBinder {
    /**
     * Eight bindings in fixed order; because validate stops at the first error, a setting earlier
     * in the array is reported first.
     */
    private GroupPolicyAttribute[] attributeBindings;

    PolicyAttributesBinder(VpnPolicyPanel vpnPanel) {
        attributeBindings= new GroupPolicyAttribute[] {
            new GroupPolicyAttribute.ProfileAttribute(vpnPanel.tunnelGroupLockInherit,vpnPanel.tunnelGroupLockCombo),
            new GroupPolicyAttribute.FilterAttribute(vpnPanel.accessHoursInherit,vpnPanel.accessHoursCombo,vpnPanel.accessHoursNewButton),
            new GroupPolicyAttribute.AclAttribute(vpnPanel.filterInherit,vpnPanel.filterCombo,vpnPanel.manageFilterButton),
            new GroupPolicyAttribute.SimultaneousLoginsAttribute(vpnPanel.simultaneousLoginsInherit,vpnPanel.simultaneousLoginsField),
            new GroupPolicyAttribute.MaxConnectionTimeAttribute(vpnPanel.maxConnectInherit,vpnPanel.maxConnectUnlimitedCheckbox,vpnPanel.maxConnectField,vpnPanel.maxConnectMinutesLabel),
            new GroupPolicyAttribute.IdleTimeoutAttribute(vpnPanel.idleTimeoutInherit,vpnPanel.idleTimeoutUnlimitedCheckbox,vpnPanel.idleTimeoutField,vpnPanel.idleTimeoutMinutesLabel),
            new GroupPolicyAttribute.TunnelingProtocolAttribute(vpnPanel.tunnelingProtocolsInherit,vpnPanel.ipSecCheckbox,vpnPanel.l2tpCheckbox,vpnPanel.webVpnCheckbox),
            new GroupPolicyAttribute.StorePasswordAttribute(vpnPanel.storePasswordInherit,vpnPanel.storePasswordYesRadio,vpnPanel.storePasswordNoRadio)
        };
    }
    public void load(Attributes2 attr) {
        // All three operations work on the same attributes node, never on the Attributes2
        // directly.
        GroupPolicyAttributes policy= attr.getTunnelGroupPolicy();
        for(int i= 0; i < attributeBindings.length; i++) {
            attributeBindings[i].loadFromPolicy(policy);
        }
    }

    /**
     * Writes every binding's widget state into the policy and does no validation of its own.
     */
    public void save(Attributes2 attr) {
        GroupPolicyAttributes policy= attr.getTunnelGroupPolicy();
        for(int i= 0; i < attributeBindings.length; i++) {
            attributeBindings[i].saveToPolicy(policy);
        }
    }

    /**
     * Returns the first non-null error text in array order, or null when every binding passes;
     * bindings after a failure are not checked.
     */
    public String validate(Attributes2 attr) {
        GroupPolicyAttributes policy= attr.getTunnelGroupPolicy();
        for(int i= 0; i < attributeBindings.length; i++) {
            String errText= attributeBindings[i].validate(policy);
            if (errText != null) {
                return errText;
            }
        }
        return null;
    }

}
