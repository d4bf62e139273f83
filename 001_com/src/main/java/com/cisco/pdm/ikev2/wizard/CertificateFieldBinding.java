/*
 * Checkbox wizard page whose secondary handler ties its checkbox to a text field through a
 * PortFieldSetting, and which, once during construction, copies the default group policy's WINS
 * server value into the wizard's policy while that value is still inherited.
 */
package com.cisco.pdm.ikev2.wizard;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.vpn.grouppolicy.ui.PortFieldSetting;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class CertificateFieldBinding extends CheckBoxPage
{
	public CertificateFieldBinding(WizardDataModel context, JCheckBox checkBox, JTextField passwordField)
	{
		super(context, checkBox);

		secondaryHandler = new PortFieldSetting(checkBox, passwordField, context.getContext());

        syncFromProfile(context.getDefaultGroupPolicy());
	}

    private void syncFromProfile(GroupPolicy caps)
    {
        // Only an inherited value is overwritten, so a WINS server already set explicitly on the
        // wizard's policy is kept.
        Setting.StringSetting groupPolicyPort = policyData.getRequiredAttributes().getDnsAttributes().getWinsServer();
        if (groupPolicyPort.isInherited())
        {
            groupPolicyPort.setString(caps.getRequiredAttributes().getDnsAttributes().getWinsServer().getString());
        }
    }
}
