/*
 * Provides the wizard step that seeds the group policy's default DNS domain. The constructor
 * installs a DefaultDomainEditor, then fills the domain only when it is inherited, null or blank.
 * It tries the DNS step's default list first and the default group policy's domain second.
 * applyDefaultDomain is static so other code can run the first fill on any policy.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.vpn.grouppolicy.ui.DefaultDomainEditor;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class DefaultDomainPage extends CheckBoxPage {

    public DefaultDomainPage(
            WizardDataModel model, JCheckBox checkBox, JTextField inheritedLabel)
    {
        super(model, checkBox);
        secondaryHandler = new DefaultDomainEditor(checkBox, inheritedLabel, model.getContext());
        
        applyDefaultDomain(policyData);
        Setting.StringSetting domainScopeSetting = policyData
                .getRequiredAttributes().getDnsAttributes().getDefaultDomain();
        // This runs after applyDefaultDomain. If the setting is still inherited, null or blank,
        // the default group policy's domain is copied in, so that policy is the second source.
        if (domainScopeSetting.isInherited() ||
                domainScopeSetting.getString() == null ||
                domainScopeSetting.getString().trim().length() == 0)
        {
            domainScopeSetting.setString(model.getDefaultGroupPolicy()
                                          .getRequiredAttributes().getDnsAttributes().getDefaultDomain().getString());
        }
    }

    public static void applyDefaultDomain(GroupPolicy policy) {
        Setting.StringSetting domainScopeSetting = policy
                .getRequiredAttributes().getDnsAttributes().getDefaultDomain();
        // Replaces inherited, null or whitespace-only values with the default DNS list's domain name.
        // Other explicit values are kept.
        if (domainScopeSetting.isInherited() ||
                domainScopeSetting.getString() == null ||
                domainScopeSetting.getString().trim().length() == 0)
            domainScopeSetting.setString(DnsServerStep.defaultDnsList().getDomainName());            
    }
}
