/*
 * Step that binds the DNS server inherit check box and address field to the profile's policy and
 * seeds that policy's DNS server value when the step is built.
 */
package com.cisco.pdm.anyconnect.wizard;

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

public class DnsServerStep extends CheckBoxPage {
    public DnsServerStep(WizardDataModel dataModel, JCheckBox inheritCheckBox, JTextField textField) {
        super(dataModel, inheritCheckBox);
        secondaryHandler = new AddressListField(inheritCheckBox, textField, dataModel.getContext());

        // Fills the value from the device's DefaultDNS group first; if the setting still reports
        // inherited afterwards, the default group policy's DNS server string is copied in.
        loadDefaultDns(policyData);
        Setting.StringSetting dnsServers = policyData.getRequiredAttributes().getDnsAttributes().getDnsServer();

        // Additional defaults for the vpn policy
        if (dnsServers.isInherited()) {
            dnsServers.setString(dataModel.getDefaultGroupPolicy().getRequiredAttributes().getDnsAttributes()
                    .getDnsServer().getString());
        }
    }

    public static void loadDefaultDns(GroupPolicy policy) {
        Setting.StringSetting setting = policy.getRequiredAttributes().getDnsAttributes().getDnsServer();
        // An explicit, non-null value is kept; only inherited or null-valued settings take
        // defaults.
        if (!setting.isInherited() && setting.getString() != null)
            return;

        OrderedSet namesList = defaultDnsList().getServers();
        if (namesList.isEmpty())
            return;

        Object[] names = namesList.toArray();

        String value = ""; //$NON-NLS-1$
        // At most the first two servers are used, joined by one space: servers a, b and c give "a
        // b".
        if (names.length > 0)
            value = names[0].toString();
        if (names.length > 1)
            value += ' ' + names[1].toString();

        setting.setString(value);
    }

    public static DnsServerGroup defaultDnsList() {
        // Returns whatever the lookup gives for the DefaultDNS name in the current device's DNS
        // settings.
        return MainFrameController.currentDevice().getConfiguration().getDnsSettings()
                .getServerGroups().lookup("DefaultDNS"); //$NON-NLS-1$
    }
}
