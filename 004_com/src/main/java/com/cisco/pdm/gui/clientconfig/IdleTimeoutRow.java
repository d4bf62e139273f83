/*
 * Binds the idle-timeout inherit checkbox, the unlimited checkbox, the minutes field and its label
 * to the group's user authentication idle timeout setting. load, save and validate all pass that
 * same setting to the number helpers of GatedTextFieldBinding.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.GatedTextFieldBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;

class IdleTimeoutRow extends GatedTextFieldBinding implements ValueBinding
{
    public IdleTimeoutRow(HardwareClientPanel hcpanel)
    {
	super("User Idle Timeout", hcpanel.idleTimeoutInherit,
	    hcpanel.unlimitedCheckbox, hcpanel.idleTimeoutField,
	    hcpanel.minutesLabel);

	Setting.IntSetting base = DefaultGroupPolicy.DEFAULT_POLICY.getRequiredAttributes().getConnectionAttributes().getUserAuthenticationIdleTimeout();
	// If the default policy's timeout is none, the gate starts checked; otherwise lastText holds
	// the default minutes, so a default of 30 gives "30".
	gateWasChecked = base.isNone();
	if (!gateWasChecked) {
	    lastText = new StringBuffer().append("").append(base.getInt()).toString();
	}
    }

    public void load(GroupPolicyAttributeList group)
    {
	loadNumber(group.getConnectionAttributes().getUserAuthenticationIdleTimeout());
    }

    public void save(GroupPolicyAttributeList group)
    {
	saveNumber(group.getConnectionAttributes().getUserAuthenticationIdleTimeout());
    }

    public String validate(GroupPolicyAttributeList group)
    {
	return validateNumber(group.getConnectionAttributes().getUserAuthenticationIdleTimeout());
    }
}
