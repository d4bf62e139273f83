/*
 * Provides the wizard step that seeds the group policy's DNS server list. The constructor installs
 * an AddressListField, then tries fillDefaultDns. If the setting is still inherited, it copies the
 * default group policy's DNS servers. fillDefaultDns reads the device's "DefaultDNS" server group
 * and writes at most its first two servers, space-separated.
 */
package com.cisco.pdm.ikev2.wizard;

import com.cisco.pdm.pdmdata.config.DnsServerGroup;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.vpn.grouppolicy.ui.AddressListField;
import com.cisco.pdm.vpn.wizard.CheckBoxPage;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class DnsSettingsPage extends CheckBoxPage {
    
    public DnsSettingsPage(
            WizardDataModel model, JCheckBox checkBox, JTextField inheritedLabel) 
    {
        super(model, checkBox);
        secondaryHandler = new AddressListField(checkBox, inheritedLabel, model.getContext());
        
        fillDefaultDns(policyData);
        Setting.StringSetting dnsScopeSetting = policyData.getRequiredAttributes().getDnsAttributes().getDnsServer();
        // Unlike the domain step, this test looks only at inheritance; a non-inherited null or
        // empty value is left as is.
        if (dnsScopeSetting.isInherited())
            dnsScopeSetting.setString(model.getDefaultGroupPolicy()
                                          .getRequiredAttributes().getDnsAttributes().getDnsServer().getString());
    }

    public static void fillDefaultDns(GroupPolicy policy) {
        Setting.StringSetting dnsScopeSetting = policy.getRequiredAttributes().getDnsAttributes().getDnsServer();
        // An explicit non-null value is kept; only inherited or null settings are filled.
        if (!dnsScopeSetting.isInherited() && dnsScopeSetting.getString() != null)
            return;

        OrderedSet dnsServers = getDefaultDns().getServers();
        // An empty server group leaves the setting untouched.
        if (dnsServers.isEmpty()) return;
        Object[] servers = dnsServers.toArray();
        
        String list = "";
        if (servers.length > 0) 
            list = servers[0].toString();
        if (servers.length > 1) 
            list += ' ' + servers[1].toString();
        dnsScopeSetting.setString(list);
    }
    
    /**
     * The group is looked up by the fixed name "DefaultDNS" in the current device's DNS settings.
     */
    public static DnsServerGroup getDefaultDns() {
        return MainFrameController.currentDevice()
            .getConfiguration().getDnsSettings().getServerGroups().lookup("DefaultDNS");
    }
}
