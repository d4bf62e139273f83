/*
 * Assembles the hardware client page: an AuthenticationPanel supplies the widgets, and six setting
 * bindings are built over them and handed to setValidators. Five bindings take a check box with
 * enable and disable radios. The idle timeout binding instead takes a check box, an unlimited
 * control, a text field and a label.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.GroupPolicyEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;

class HardwareClientPage extends ValidatorGroup {

    HardwareClientPage(GroupPolicyEditor manager) {
        super(manager, new AuthenticationPanel());

        // The cast expects the inherited component field to hold the panel passed to super, so the
        // widgets can be used only after the super call returns.
        AuthenticationPanel component = (AuthenticationPanel)HardwareClientPage.this.component;

        BindingItem[] validators = new BindingItem[] {
            new AccessSettingPanel(
                    component.interactiveInherit, component.interactiveEnable, component.interactiveDisable,
                    getContext()),
            new FlagSettingEditor(
                    component.individualInherit, component.individualEnable, component.individualDisable,
                    getContext()),
            new SslEnableOption(
                    component.ipPhoneInherit, component.ipPhoneEnable, component.ipPhoneDisable,
                    getContext()),
            new SimpleCheckPolicyPanel(
                    component.leapInherit, component.leapEnable, component.leapDisable,
                    getContext()),
            new ProtocolOptionEditor(
                    component.networkExtInherit, component.networkExtEnable, component.networkExtDisable,
                    getContext()),
            new PolicyCheckFieldEditor(
                    component.idleTimeoutInherit, component.idleTimeoutUnlimited, component.idleTimeoutField, component.idleTimeoutLabel,
                    getContext()),
        };

        // Called last, so every binding is already built from the panel's widgets before the array
        // is passed on.
        setValidators(validators);
    }

    @Override
    public String getHelpTopic() {
        return "ae_internal_group_policy_ipsec_client_hardware_client";
    }
}
