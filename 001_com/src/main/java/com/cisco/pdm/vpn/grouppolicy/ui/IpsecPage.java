/*
 * Assembles the IPsec client page: an IpsecAdvancedPanel supplies the widgets, and seven setting
 * bindings are built over them and handed to setValidators. Most bindings take a check box with
 * enable and disable radios. Re-authentication adds the credentials-entry check box, the UDP port
 * binding takes only a check box and a field, and the backup servers binding takes two labels, a
 * combo and a text area.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.GroupPolicyEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;

class IpsecPage extends ValidatorGroup {

    IpsecPage(GroupPolicyEditor manager) {
        super(manager, new IpsecAdvancedPanel());

        // The cast expects the inherited component field to hold the IpsecAdvancedPanel passed to
        // super; any other panel type would throw ClassCastException.
        IpsecAdvancedPanel component = (IpsecAdvancedPanel)IpsecPage.this.component;

        BindingItem[] validators = new BindingItem[] {
            new CheckBoxSettingPanel(
                    component.reauthInherit,
                    component.reauthEnable,
                    component.reauthDisable,
                    component.credentialsEntryCheck,
                    getContext()),
            new PostLoginDefaultHandler(
                    component.ipCompressionInherit,
                    component.ipCompressionEnable,
                    component.ipCompressionDisable,
                    getContext()),
            new ExclusionOptionEditor(
                    component.pfsInherit,
                    component.pfsEnable,
                    component.pfsDisable,
                    getContext()),
            new TunnelOptionSetting(
                    component.storePasswordInherit,
                    component.storePasswordEnable,
                    component.storePasswordDisable,
                    getContext()),
            new ValueRadioEditor(
                    component.ipsecOverUdpInherit,
                    component.ipsecOverUdpEnable,
                    component.ipsecOverUdpDisable,
                    getContext()),
            new CheckboxTextFieldSetting(
                    component.ipsecUdpPortInherit,
                    component.ipsecUdpPortField,
                    getContext()),
            new BackupServersPanel(
                    component.backupServersInherit,
                    component.serverConfigLabel,
                    component.backupServerCombo,
                    component.serverAddressesLabel,
                    component.backupServerArea,
                    getContext())
        };

        // Called last, so every binding is already built from the panel's widgets before the array
        // is passed on.
        setValidators(validators);
    }

    @Override
    public String getHelpTopic() {
        return "ae_internal_group_policy_ipsec";
    }
}
