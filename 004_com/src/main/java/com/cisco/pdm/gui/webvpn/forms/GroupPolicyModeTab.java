/*
 * Connects the rekey-method radio group and its inherit check box on an SslVpnClientPanel to a
 * WebVpnPolicy's rekey method, through the RadioGroupBinding superclass.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.gui.binding.RadioGroupBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

// Binds the SVC rekey method radio buttons of the 'SSL VPN Client' tab
// to a WebVpnPolicy object.

class GroupPolicyModeTab extends RadioGroupBinding 
	implements SettingBinding
{
	/**
	 * Parallel tables: the value at index i is shown with the label at index i, so both arrays
	 * must keep the same length and order.
	 */
	private static final String[]	MODE_VALUES 	= { "none", "ssl", "new-tunnel" };
	private static final String[]	MODE_LABELS		= { SslVpnClientPanel.noneLabel, SslVpnClientPanel.sslLabel, SslVpnClientPanel.newTunnelLabel };
	
	GroupPolicyModeTab(SslVpnClientPanel form) {
		super(form.inheritRenegMethodCheckBox, form.renegotiationMethodGroup);
		super.values = MODE_VALUES;
		super.labels = MODE_LABELS;
		
		// Seeds the last selection from the default policy's rekey method through the same tables,
		// so "ssl" maps to the SSL label.
		lastSelection = mapValue(DefaultGroupPolicy.DEFAULT_POLICY.getRequiredAttributes().getGeneralAttributes()
				  .getTunnelConfig().getRekeyMethod().getString(),
					MODE_VALUES, MODE_LABELS);
	}
	
	public void load(WebVpnPolicy pol) { saveValue(pol.getRekeyMethod()); }
	public void save(WebVpnPolicy pol) { loadValue(pol.getRekeyMethod()); }
	public String getValueText(WebVpnPolicy pol) { return super.validate(pol.getRekeyMethod()); }
}
