/*
 * Seeds a group policy's DNS server attribute for the VPN wizard. The constructor builds a DNS
 * server editor and fills the attribute from the device's "DefaultDNS" network object. If the
 * attribute still reports inherited after that, the constructor copies the parent policy's DNS
 * value into it.
 */
package com.cisco.pdm.vpn.wizard;

import com.cisco.pdm.ui.vpn.grouppolicy.editors.DnsServerEditor;
import com.cisco.pdm.ui.vpn.wizard.VpnWizardContext;
import com.cisco.pdm.ui.vpn.wizard.WizardStepBase;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn.grouppolicy.InternalGroupPolicyAttributes;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.pdmdata.config.DnsServerGroup;
import com.cisco.pdm.ui.AsdmMainWindow;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class DnsSettingsStep extends WizardStepBase
{

    public DnsSettingsStep(VpnWizardContext wizard, JCheckBox overrideCheck, JTextField nameEdit)
    {
        super(wizard, overrideCheck);
        dnsEditor = new DnsServerEditor(overrideCheck, nameEdit, wizard.getConfigContext());
        fillDefaultDns(groupPolicy);
        InternalGroupPolicyAttributes.DnsServersAttribute dnsServers = groupPolicy.getInternalAttributes().getAttributes().getDnsServers();
        if( dnsServers.isInherited() )
            dnsServers.setValue( wizard.getParentPolicy().getInternalAttributes().getAttributes().getDnsServers().getValue() );
    }

    public static void fillDefaultDns( GroupPolicy groupPolicy )
    {
        InternalGroupPolicyAttributes.DnsServersAttribute dnsServers =
                groupPolicy.getInternalAttributes().getAttributes().getDnsServers();
        // A value that is explicitly set and non-null is kept as it is. Defaults are written only
        // when the attribute is inherited or its value is null.
        if( !dnsServers.isInherited() && dnsServers.getValue() != null )
        {
            return;
        }

        OrderedSet serverlist = getDefaultDnsServers().getServers();
        if (serverlist.isEmpty())
            return;

        // At most the first two servers are used, joined by a single space. For example, servers
        // a, b and c give "a b".
        Object[] list = serverlist.toArray();

        String servers = "";
        if( list.length > 0 )
            servers = list[0].toString();
        if( list.length > 1 )
            servers += ' ' + list[1].toString();
        dnsServers.setValue( servers );
    }

    public static DnsServerGroup getDefaultDnsServers()
    {
        // Looks up the network object named "DefaultDNS" in the current device's data model
        // settings and casts it to a server group.
        return (DnsServerGroup) AsdmMainWindow.getFirePowerDevice().
                getDataModel().getSettings().getNetworkObjects().getObject(
                        "DefaultDNS");
    }

}
