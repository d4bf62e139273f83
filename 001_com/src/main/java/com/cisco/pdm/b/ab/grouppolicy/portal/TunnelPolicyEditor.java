package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * Tunnel policy settings editor
 * 
 */
public class TunnelPolicyEditor extends TwoRadioBinding {

	/**
	 * Creates tunnel policy settings editor
	 */
	public TunnelPolicyEditor(JCheckBox checkBox, JRadioButton flatDetails,
			JRadioButton tunnelallDetails, ManagerApplet context) {

		super(checkBox, flatDetails, tunnelallDetails, context);
	}

	/**
	 * Selects tunnel group policy settings object
	 */
	@Override
	protected Setting selectState(Object target) {
		// Binds the two radio buttons to the tunnel setting of the given policy target.
		return getSettings(target).getFileBrowsing();
	}
}
