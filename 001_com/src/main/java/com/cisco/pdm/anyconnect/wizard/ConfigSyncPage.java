/*
 * A check-box page whose secondary handler ties the check box to a port text field through
 * PortFieldSetting. On construction it copies the default group policy's WINS server into this
 * page's policyData, but only where policyData's value is still inherited.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.vpn.grouppolicy.ui.PortFieldSetting;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class ConfigSyncPage extends CheckBoxPage {
    public ConfigSyncPage(WizardDataModel model, JCheckBox checkBox, JTextField textField) {
        super(model, checkBox);
        // secondaryHandler and policyData come from CheckBoxPage.
        secondaryHandler = new PortFieldSetting(checkBox, textField, model.getContext());
        syncFromConfig(model.getDefaultGroupPolicy());
    }

    private void syncFromConfig(GroupPolicy policy) {
        // an inherited value is replaced by the one from the given policy
        Setting.StringSetting reals = policyData.getRequiredAttributes().getDnsAttributes().getWinsServer();
        // An explicitly set WINS server in policyData is left untouched.
        if (reals.isInherited()) {
            reals.setString(policy.getRequiredAttributes().getDnsAttributes().getWinsServer().getString());
        }
    }
}
