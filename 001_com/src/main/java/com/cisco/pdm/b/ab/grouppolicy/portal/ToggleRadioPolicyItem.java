/*
 * Binds the inherit box and an enable/disable radio pair to the ActiveX relay setting of the
 * edited object's clientless settings; the base class moves the value and handles the inherit
 * flag.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * Two-radio binding for the ActiveX relay setting (enable, disable).
 */
public class ToggleRadioPolicyItem extends TwoRadioBinding {

	public ToggleRadioPolicyItem(JCheckBox inherit, JRadioButton enable,
			JRadioButton disable, ManagerApplet app) {
		super(inherit, enable, disable, app);
	}

	@Override
	protected Setting selectState(Object policyHolder) {
		// getSettings accepts either a GroupPolicy or a LocalUser and returns the clientless
		// settings found through its general attributes.
		return getSettings(policyHolder).getActivexRelay();
	}
}
