/*
 * Shows the host/network groups whose place relative to the interfaces could not be worked out. An
 * explanatory label sits on top, a BeanPanel holds the group list, and a read-only text area shows
 * the hosts of the selected group. Components are placed by absolute bounds in a 626 by 517 panel,
 * and setup errors are only printed.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.pdmdata.FirewallUtils;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import symantec.itools.widgets.AlignedLabel;

public class HostGroupPanel extends Panel
{
	AlignedLabel           description = new AlignedLabel();
	BeanPanel    hostGroupList = new BeanPanel();
	Label        listLabel = new Label();
	TextArea     hostsArea = new TextArea();

	public HostGroupPanel()
	{
		try
		{
			initComponents();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void initComponents() throws Exception
	{
		setLayout(null);
		getInsets();
		setSize(626, 517);
		// The text is built when the panel is constructed, from the product and platform names
		// that FirewallUtils returns.
		description.setText("While building the network topology database, "+FirewallUtils.getProductName()+" was unable to determine locations of the following host/network groups relative" +
			" to the "+FirewallUtils.getPlatformName()+" network interfaces. " +
			" Please provide the required information for all host/network groups in the list below." +
			"  The groups containing nested host/network groups are shown here for informational purposes only.");
		add(description);
		description.setBounds(23, 18, 582, 72);
		add(hostGroupList);
		hostGroupList.setBounds(23, 96, 578, 294);
		listLabel.setText("Hosts/networks and, if available, descriptions associated with the selected group above:");
		add(listLabel);
		listLabel.setBounds(23, 396, 602, 24);
		hostsArea.setEditable(false);
		add(hostsArea);
		hostsArea.setBounds(23, 421, 578, 94);
	}
}
