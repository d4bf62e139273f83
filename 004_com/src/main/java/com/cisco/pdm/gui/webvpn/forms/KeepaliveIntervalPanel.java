/*
 * Binds the keepalive message interval to a gated text field made of a gate check box, a second
 * check box, the seconds field and its unit label. A separate interval label is enabled and
 * disabled along with the field.
 */
package com.cisco.pdm.gui.webvpn.forms;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import com.cisco.pdm.gui.binding.GatedTextFieldBinding;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

class KeepaliveIntervalPanel extends GatedTextFieldBinding implements SettingBinding {

	protected JLabel intervalLabel;

	public KeepaliveIntervalPanel(JCheckBox gate,
		JCheckBox defaultGate,
		JTextField field,
		JLabel strNumSeconds,
		JLabel interval) {
			super("Keepalive Message Interval",
				gate,
				defaultGate,
				field,
				strNumSeconds,
				true);
			Setting.IntSetting defaultInterval =
				DefaultGroupPolicy.DEFAULT_POLICY.getRequiredAttributes().getGeneralAttributes().getTunnelConfig().getKeepAlive();
			// The gate starts checked only when the device default keepalive is not none, and then
			// its number becomes the starting text, e.g. 30 gives "30".
			gateWasChecked = (defaultInterval.isNone() ? false : true);
			if (gateWasChecked)
				lastText = "" + defaultInterval.getInt();
			intervalLabel = interval;
	}

	public void load(WebVpnPolicy policy) {
		saveNumber(policy.getKeepAlive());
	}

	public void save(WebVpnPolicy policy) {
		loadNumber(policy.getKeepAlive());
	}

	public String getValueText(WebVpnPolicy policy) {
		return validateNumber(policy.getKeepAlive());
	}

	public void itemStateChanged(ItemEvent e) {
		super.itemStateChanged(e);
		// Runs after the superclass update, so the label matches the field's final enabled state.
		intervalLabel.setEnabled(textField.isEnabled());
	}
}
