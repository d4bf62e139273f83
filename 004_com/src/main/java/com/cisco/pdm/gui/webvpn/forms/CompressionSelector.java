/*
 * Binds the SSL VPN client compression radio group and its inherit check box to a policy's
 * compression setting. The two values "deflate" and "none" are shown with the panel's enable and
 * disable labels.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.gui.binding.RadioGroupBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

class CompressionSelector extends RadioGroupBinding implements SettingBinding{

	private static final String []choices =
		{"deflate", "none"};

	private static final String []choiceLabels =
		{SslVpnClientPanel.enableLabel, SslVpnClientPanel.disableLabel};

	CompressionSelector(SslVpnClientPanel panel) {
		super(panel.inheritCompressionCheckBox,
			panel.compressionGroup);
		values = choices;
    labels = choiceLabels;
		// update dynamically with defaults from device
		String defaultCompression =
			DefaultGroupPolicy.DEFAULT_POLICY.getRequiredAttributes().getGeneralAttributes().getTunnelConfig().getSvcCompression().getString();
		// The starting selection comes from the device default policy's compression value, matched
		// by mapValue against the same value and label arrays.
		lastSelection = mapValue(defaultCompression, choices, choiceLabels);
	}

	public void load(WebVpnPolicy p) {
		saveValue(p.getSvcCompression());
	}

	public void save(WebVpnPolicy p) {
		loadValue(p.getSvcCompression());
	}

	public String getValueText(WebVpnPolicy p) {
		return validate(p.getSvcCompression());
	}
}
