/*
 * A fixed-layout panel that shows a description and three checkboxes for VPN address assignment:
 * authentication server, DHCP and internal address pools, in the order the description gives. Only
 * the no-argument constructor builds the widgets; the constructor that takes a layout adds
 * nothing.
 */
package com.cisco.pdm.gui.ipsec;

import java.awt.Checkbox;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class AddressAssignmentPanel extends Panel
{
	AlignedLabel description = new AlignedLabel();
	private static final String DESCRIPTION_TEXT =
		"For VPN Address assignment, the following options are tried in order, " +
	    "until an address is found.";

	Checkbox authCheckbox = new Checkbox();
	Checkbox dhcpCheckbox = new Checkbox();
	Checkbox poolCheckbox = new Checkbox();

	public AddressAssignmentPanel()
	{
		try {
			// Any failure while building is printed and swallowed, so construction never throws,
			// though the panel may then be only partly filled.
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AddressAssignmentPanel(LayoutManager layout)
	{
		super(layout);
	}

	private void initComponents() throws Exception
	{
		// With no layout manager, the bounds set below are absolute pixel positions inside the 580
		// by 380 panel.
		setLayout(null);
		setSize(580, 380);

		description.setText(DESCRIPTION_TEXT);
		description.setBounds(new Rectangle(55, 28, 486, 50));

		authCheckbox.setLabel("Use authentication server");
		// The checkboxes are stacked 53 pixels apart (y = 96, 149, 202), in the same order that
		// the description says the options are tried.
		authCheckbox.setBounds(new Rectangle(90, 96, 370, 28));

		dhcpCheckbox.setLabel("Use DHCP");
		dhcpCheckbox.setBounds(new Rectangle(90, 149, 370, 28));

		poolCheckbox.setLabel("Use internal address pools");
		poolCheckbox.setBounds(new Rectangle(90, 202, 370, 28));

		add(description, null);
		add(authCheckbox, null);
		add(dhcpCheckbox, null);
		add(poolCheckbox, null);
	}

}
