/*
 * Binds a group policy's WINS server DNS attribute to the general panel's WINS Inherit checkbox
 * and its primary and secondary fields, through the inherited ServerPairPanel load and save
 * overloads.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

class ServerGroupHandler extends ServerPairPanel implements ValueBinding {
	ServerGroupHandler(GeneralPanel panel) {
		super(panel.winsServersInheritCheckBox,
			panel.primaryWinsLabel, panel.primaryWinsField,
			panel.secondaryWinsLabel, panel.secondaryWinsField);
	}

	public void load(GroupPolicyAttributeList attrib) {
		load(attrib.getDnsAttributes().getWinsServer());
	}

	public void save(GroupPolicyAttributeList attrib) {
		save(attrib.getDnsAttributes().getWinsServer());
	}
}
