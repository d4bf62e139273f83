package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

class ServerAddressOption extends ServerPairPanel implements ValueBinding{

    /**
     * Binds only the DNS Inherit box and the primary and secondary DNS controls; the WINS and DHCP
     * scope controls are not part of this binding.
     */
    ServerAddressOption(GeneralPanel p){
		super(p.dnsServersInheritCheckBox, 
			p.primaryDnsLabel, p.primaryDnsField,
			p.secondaryDnsLabel, p.secondaryDnsField);
	}
	
	/**
	 * Initialize the GUI from the policy object
	 */
	public void load(GroupPolicyAttributeList attrs){
		load( attrs.getDnsAttributes().getDnsServer());
	}

	/**
	 * Save the user input (GUI) to the model
	 */
	public void save(GroupPolicyAttributeList attrs) {
		save(attrs.getDnsAttributes().getDnsServer());
	}
}
