/*
 * Assembles the servers page: a NetworkAddressPanel supplies four check boxes, each paired with
 * one text field for DNS servers, WINS servers, DHCP scope or default domain. Each pair is bound
 * by its own setting editor, and all four editors are handed to setValidators.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.GroupPolicyEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;

public class ServersPage extends ValidatorGroup {

    public ServersPage(GroupPolicyEditor manager) {
        super(manager, new NetworkAddressPanel());

        // The cast expects the inherited component field to hold the panel created in the super
        // call.
        NetworkAddressPanel component = (NetworkAddressPanel)this.component;

        BindingItem[] validators = new BindingItem[] {
            new AddressListField(
                    component.inheritDnsCheck,
                    component.dnsServersField,
                    getContext()),
            new PortFieldSetting(
                    component.inheritWinsCheck,
                    component.winsServersField,
                    getContext()),
            new IpAddressSettingEditor(
                    component.inheritDhcpScopeCheck,
                    component.dhcpScopeField,
                    getContext()),
            new DefaultDomainEditor(
                    component.inheritDomainCheck,
                    component.defaultDomainField,
                    getContext())
        };

        setValidators(validators);
    }

    @Override
    public String getHelpTopic() {
        return "ae_internal_group_policy_servers";
    }
}
