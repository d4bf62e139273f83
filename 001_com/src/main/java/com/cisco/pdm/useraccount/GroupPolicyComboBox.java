/*
 * Binds a checkbox and combo box to the group policy names of the current device. reloadItems
 * fills the combo, and selectState picks the setting according to the bound object's type.
 */
package com.cisco.pdm.useraccount;

import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractComboBinding;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

class GroupPolicyComboBox extends AbstractComboBinding {
	GroupPolicyComboBox(JCheckBox checkBox, JComboBox comboBox, ManagerApplet fullVpnClientEnabled) {
		super(checkBox, comboBox, fullVpnClientEnabled);
	}

	@Override
	protected Setting selectState(Object object) {
		// For a group policy the state is always the fixed name DfltGrpPolicy. Any other object is
		// cast to LocalUser, so other types throw ClassCastException, and that user's password
		// policy setting is returned.
		if (object instanceof GroupPolicy) {
			Setting.StringSetting result = new Setting.StringSetting("bla");
			result.setString("DfltGrpPolicy");
			return result;
		} else {
			LocalUser user = (LocalUser) object;
			return user.getAttributes().getPasswordPolicy();
		}
	}

	@Override
	public void reloadItems() {
		// Clearing first keeps repeated reloads from duplicating names; the items are names, not
		// policy objects.
		comboBox.removeAllItems();
		for (Enumeration e = MainFrameController.currentDevice().getCommandRegistry().getGroupPolicies().elements(); e.hasMoreElements();) {
			GroupPolicy policy = (GroupPolicy) e.nextElement();
			comboBox.addItem(policy.getName());
		}
	}

}
