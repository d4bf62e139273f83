package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.GroupPolicyEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;

/**
 * Hardware client page. Five bindings use a checkbox and two radios; the last uses a checkbox,
 * label, value and extra field.
 */
class HardwareClientPage extends ValidatorGroup {

    HardwareClientPage(GroupPolicyEditor manager) {
        super(manager, new AuthenticationPanel());

        // The cast holds because an AuthenticationPanel was passed to super.
        AuthenticationPanel component = (AuthenticationPanel)HardwareClientPage.this.component;

        // The trailing comma before the closing brace is legal in a Java array initializer.
        BindingItem[] validators = new BindingItem[] {
            new AccessSettingPanel(
                    component.accessCheckBox, component.accessFirstRadio, component.accessSecondRadio,
                    getContext()),
            new FlagSettingEditor(
                    component.flagCheckBox, component.flagFirstRadio, component.flagSecondRadio,
                    getContext()),
            new SslEnableOption(
                    component.sslCheckBox, component.sslFirstRadio, component.sslSecondRadio,
                    getContext()),
            new SimpleCheckPolicyPanel(
                    component.policyCheckBox, component.policyFirstRadio, component.policySecondRadio,
                    getContext()),
            new ProtocolOptionEditor(
                    component.protocolCheckBox, component.protocolFirstRadio, component.protocolSecondRadio,
                    getContext()),
            new PolicyCheckFieldEditor(
                    component.policyFieldCheckBox, component.policyFieldLabel, component.policyFieldValue, component.policyFieldExtra,
                    getContext()),
        };

        setValidators(validators);
    }

    @Override
    public String getHelpTopic() {
        return "ae_internal_group_policy_ipsec_client_hardware_client";
    }
}
