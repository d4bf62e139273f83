/*
 * Binds a group policy's LEAP bypass connection attribute to the hardware client panel's Inherit
 * checkbox and Enable/Disable radios. firstSelected starts from the default policy's value.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.RadioPairBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

class LeapBypassRow extends RadioPairBinding implements ValueBinding {

	LeapBypassRow(HardwareClientPanel panel) {
		super("LEAP Bypass",
			panel.leapInherit,
			panel.leapEnable,
			panel.leapDisable);
		firstSelected = DefaultGroupPolicy.DEFAULT_POLICY.getAttributes().getConnectionAttributes().getLeapBypass().getBoolean();
	}

	public void save(GroupPolicyAttributeList attrib) {
		saveBoolean(attrib.getConnectionAttributes().getLeapBypass());
	}

	public void load(GroupPolicyAttributeList attrib) {
		loadBoolean(attrib.getConnectionAttributes().getLeapBypass());
	}

	/**
	 * Always accepts: a null result means there is no message to show.
	 */
	public String validate(GroupPolicyAttributeList attrib) {
		return null;
	}

}
