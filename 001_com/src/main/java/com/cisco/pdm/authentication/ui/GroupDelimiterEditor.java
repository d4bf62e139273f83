package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.crypto.VpnSystemOption;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComboBox;

/**
 * The group delimiter combo of a connection profile. The delimiter is a global VPN setting (the
 * panel says so), so it is read from and written to the device's VPN options, not the profile.
 */
class GroupDelimiterEditor extends AbstractComponentRowEditor
{
	static final String NONE_ITEM = "None";

	private JComboBox delimiterCombo;

	GroupDelimiterEditor(JComboBox delimiterCombo, ManagerApplet applet)
	{
		super(applet);
		this.delimiterCombo = delimiterCombo;
		delimiterCombo.removeAllItems();
		delimiterCombo.addItem(NONE_ITEM);
		for (int i = 0; i < VpnSystemOption.GROUP_DELIMITERS.length(); i++) {
			delimiterCombo.addItem(String.valueOf(VpnSystemOption.GROUP_DELIMITERS.charAt(i)));
		}
	}

	@Override
	public String[] getKeywords()
	{
		return new String[] { "group-delimiter" };
	}

	@Override
	public void readFromPolicy(TunnelGroup model)
	{
		String delimiter = MainFrameController.currentDevice().getFeatureConfig().getGroupDelimiter();
		delimiterCombo.setSelectedItem(delimiter == null ? NONE_ITEM : delimiter);
	}

	@Override
	public void writeToPolicy(TunnelGroup model)
	{
		String selected = (String) delimiterCombo.getSelectedItem();
		char delimiter = (selected == null || NONE_ITEM.equals(selected)) ? '\0' : selected.charAt(0);
		MainFrameController.currentDevice().getFeatureConfig().setGroupDelimiterChar(delimiter);
	}
}
