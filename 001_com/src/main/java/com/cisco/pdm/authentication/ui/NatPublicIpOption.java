/*
 * Links a checkbox and an interface combo to the NAT-assigned setting of a tunnel group's general
 * attributes, where the stored value is an interface name or null when the option is off.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.InterfaceComboBox;

import javax.swing.JCheckBox;

class NatPublicIpOption extends AbstractComponentRowEditor
{

	private JCheckBox natCheckBox;
	private InterfaceComboBox ipAddressField;

	NatPublicIpOption(JCheckBox natCheckBox, InterfaceComboBox ipAddressField, ManagerApplet applet)
	{
		super(applet);
		this.natCheckBox = natCheckBox;
		this.ipAddressField = ipAddressField;
		// The combo is filled with the current device's interfaces once, when the editor is
		// created.
		ipAddressField.loadInterfaces(MainFrameController.currentDevice());
	}

	@Override
	public String[] getKeywords()
	{
		return new String[] {
			"nat-assigned-to-public-ip", natCheckBox.getText()
		};
	}

	@Override
	public void readFromPolicy(TunnelGroup model)
	{
		String iname = model.getGeneralAttributes().getNatAssigned().getValue();
		// A null interface name means the option is off, so the checkbox is cleared and the combo
		// is left as it is.
		natCheckBox.setSelected(iname != null);
		if(iname != null)
		{
			ipAddressField.selectByName(iname);
		}
	}

	@Override
	public void writeToPolicy(TunnelGroup model)
	{
		String iname = null;
		if(natCheckBox.isSelected())
		{
			// When the checkbox is not selected, null is written, which clears any interface
			// stored before.
			iname = ipAddressField.getSelectedName();
		}
		model.getGeneralAttributes().getNatAssigned().setValue(iname);
	}
}
