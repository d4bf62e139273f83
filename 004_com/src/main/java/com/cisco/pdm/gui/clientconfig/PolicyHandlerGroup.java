/*
 * Groups three bindings over the general panel, for the server address, the WINS server pair and
 * the DHCP scope, and runs them in that order against one attribute list.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

class PolicyHandlerGroup implements PolicyItem {
	PolicyHandlerGroup(GeneralPanel panel) {
		handlers = new ValueBinding[] {
				new ServerAddressOption(panel),
				new ServerGroupHandler(panel),
				new DhcpScopeOption(panel)
		};
	}

	public void save(GroupPolicyAttributeList attrib) {
		for (int i = 0; i < handlers.length; ++i) {
			handlers[i].load(attrib);
		}
	}

	public void load(GroupPolicyAttributeList attrib) {
		for (int i = 0; i < handlers.length; ++i) {
			handlers[i].save(attrib);
		}
	}

	/**
	 * Returns the first non-null message, so an earlier handler's error hides any later one; null
	 * means every handler passed.
	 */
	public String validate(GroupPolicyAttributeList attrib) {
		attrib.getDnsAttributes();
		for (int i = 0; i < handlers.length; ++i) {
			String msg = handlers[i].validate(attrib);
			if (msg != null) {
				return msg;
			}
		}
		return null;
	}

	ValueBinding[] handlers;
}
