/*
 * Summary row labelled VPN Access Interface. Its value is read live from the model's primary
 * policy, which InterfaceBinding stores on leave.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.wizard.page.SummaryProperty;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

public class InterfaceItem extends SummaryProperty {
	protected WizardDataModel gateway;

	public InterfaceItem(WizardDataModel gateway) {
		super("VPN Access Interface");
		this.gateway = gateway;
	}

	public Object getValue() {
		return gateway.getPrimaryPolicy();
	}
}
