package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.RadioPairBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes;

/**
 * Binds the IPSec over UDP Inherit box and its Enable/Disable pair to the group's IPSec
 * attributes.
 */
class IpSecOverUdpRow extends RadioPairBinding implements ValueBinding
{
    IpSecOverUdpRow(ClientConfigPanel panel)
    {
	super("IPSec over UDP", panel.ipsecOverUdpInherit,
	    panel.ipsecOverUdpEnableButton, panel.ipsecOverUdpDisableButton);
	// The initial Enable/Disable choice follows the default group policy.
	firstSelected = DefaultGroupPolicy.DEFAULT_POLICY.getGroupPolicy().getIpsecAttributes().getIpSecOverUdp().getBooleanValue();
    }

    public void load(GroupPolicyAttributes group)
    {
	loadBoolean(group.getIpsecAttributes().getIpSecOverUdp());
    }

    public void save(GroupPolicyAttributes group)
    {
	saveBoolean(group.getIpsecAttributes().getIpSecOverUdp());
    }
}
