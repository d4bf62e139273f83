/*
 * Binds a group policy's IP compression session attribute to the IPSec panel's Inherit checkbox
 * and Enable/Disable radio pair. The constructor takes firstSelected from the default policy; load
 * and save pass the attribute to the inherited boolean helpers.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.RadioPairBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

class IpCompressionRow extends RadioPairBinding
		implements ValueBinding {
	IpCompressionRow(IpSecPanel panel) {
		super("IP Compression",
			panel.ipCompressionInheritBox,
			panel.ipCompressionEnableRadio,
			panel.ipCompressionDisableRadio);
		firstSelected = DefaultGroupPolicy.DEFAULT_POLICY.getAttributes().getSessionAttributes().getIpComp().getBoolean();
	}

	public void load(GroupPolicyAttributeList attrib) {
		loadBoolean(attrib.getSessionAttributes().getIpComp());
	}

	public void save(GroupPolicyAttributeList attrib) {
		saveBoolean(attrib.getSessionAttributes().getIpComp());
	}
}
