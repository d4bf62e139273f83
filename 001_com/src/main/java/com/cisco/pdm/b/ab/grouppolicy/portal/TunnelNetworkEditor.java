/*
 * Binds an Inherit checkbox, a combo box and a Manage button to the policy's SSO server setting.
 * reloadItems refills the combo from the current device's login-settings keys, and pickItem opens
 * the SSO server chooser with the given anchor's text preselected.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.vpn.ui.SsoServersPanel;
import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractComboBinding;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;

import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * A combo binding that selects one of the device's SSO servers for the policy.
 */
public class TunnelNetworkEditor extends AbstractComboBinding
{
	public TunnelNetworkEditor(JCheckBox inheritBox, JComboBox listCombo, JButton actionButton, ManagerApplet context)
	{
		super(inheritBox, listCombo, actionButton, context);
	}

	@Override
	protected Setting selectState(Object attrs)
	{
		return getSettings(attrs).getSsoServer();
	}
	
	@Override
	protected void reloadItems()
	{
		comboBox.removeAllItems();
		// Index 0 is a fixed placeholder, so server keys start at index 1 and keep their
		// enumeration order without sorting.
		comboBox.addItem("-- None --");

		Enumeration selist = MainFrameController.currentDevice().getWebVpnConfig().getLoginSettings().getKeyEnumeration();
		while(selist.hasMoreElements()) 
		{
			String key = selist.nextElement().toString();
			comboBox.addItem(key);
		}
	}
	
	@Override
	protected Object pickItem(Object anchor)
	{
		return SsoServersPanel.selectSsoServer(getContext(), anchor.toString());
	}
}
