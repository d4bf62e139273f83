/*
 * Binds the inherit box and the applet name field to the port forwarding name of the edited
 * object's clientless settings; the inherit handling and text transfer are left to the base class.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.b.ab.grouppolicy.widget.TextFieldPanel;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Text field binding for the applet name, the port forwarding name ("port-forward-name").
 */
public class ApplicationAccessItem extends TextFieldPanel {

	public ApplicationAccessItem(JCheckBox inherit, JTextField appletName, ManagerApplet app) {
		super(inherit, appletName, app);
	}

	@Override
	protected Setting selectState(Object policyHolder) {
		// getSettings goes through the edited object's general attributes, whether it is a group
		// policy or a local user.
		return getSettings(policyHolder).getPortForwardName();
	}
}
