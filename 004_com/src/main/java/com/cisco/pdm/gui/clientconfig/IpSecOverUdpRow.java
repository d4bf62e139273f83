/*
 * Binds the IPSec over UDP inherit checkbox and the Enable/Disable radio pair to the group's
 * session IPSec-over-UDP boolean, with firstSelected seeded from the default group policy's value.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.RadioPairBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

class IpSecOverUdpRow extends RadioPairBinding implements ValueBinding
{
    IpSecOverUdpRow(ClientConfigPanel panel)
    {
	super("IPSec over UDP", panel.ipsecOverUdpInherit,
	    panel.ipsecOverUdpEnableButton, panel.ipsecOverUdpDisableButton);
	firstSelected = DefaultGroupPolicy.DEFAULT_POLICY.getRequiredAttributes().getSessionAttributes().getIpsecUdp().getBoolean();
    }

    public void load(GroupPolicyAttributeList group)
    {
	// Reads and writes the same session setting that the constructor takes its default from.
	loadBoolean(group.getSessionAttributes().getIpsecUdp());
    }

    public void save(GroupPolicyAttributeList group)
    {
	saveBoolean(group.getSessionAttributes().getIpsecUdp());
    }
}
