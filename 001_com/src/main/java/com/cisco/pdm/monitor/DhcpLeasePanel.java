/*
 * Lays out a two-column attribute/value table page for DHCP client lease data. Above the table,
 * the same area shows either an interface selector or a "not configured" message.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class DhcpLeasePanel  extends TablePage
{
	
    public static final String   TITLE = "DHCP Client Lease Information";
	
	/**
	 * COL_ATTRIBUTE and COL_VALUE are indexes into this array.
	 */
	public String columnNames[] = {"Attribute",
			    				   "Value"};
	public static final int columnWidths[] = {100, 100};
	
	public static final int COL_ATTRIBUTE = 0;
	public static final int COL_VALUE = 1;
	
	
	public DhcpLeasePanel()
	{
		super(TITLE,"");
		
		// A layout failure is printed, and the panel is still built with whatever bounds had been
		// set.
		try
		{
			layoutComponents();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
	}	//constructor

	JLabel noDhcpLabel = new JLabel();
	JComboBox interfaceCombo = new JComboBox();
	JLabel selectLabel = new JLabel();
	
	/**
	 * After each call exactly one alternative is in the panel: either the message label alone, or
	 * the selector label together with the combo box.
	 */
	public void setDhcpConfigured(boolean dhcpConfigured)
	{
		if (dhcpConfigured == false)
		{
			add(noDhcpLabel);
			remove(interfaceCombo);
			remove(selectLabel);
		} //if
		else
		{
			remove(noDhcpLabel);
			add(interfaceCombo);
			add(selectLabel);
		} //else
	} //setDhcpConfigured
	
	
	
	private void layoutComponents() throws Exception
	{
		
		noDhcpLabel.setText ("DHCP is not configured on any interface or no interface is having the DHCP client ip address.");
		noDhcpLabel.setBounds(52, 70, 510,28);
		
		
		selectLabel.setText("Select a DHCP interface:");

		scrollPane.setBounds (107, 110, 400, 320);
		// The label spans x 107 to 257, which is where the combo box starts. Both sit at y 70, the
		// same row as the message label they replace.
		selectLabel.setBounds(107, 70, 150,28);
		interfaceCombo.setBounds(257, 70, 175,28);
		
	} //layoutComponents
	
} //DhcpLeasePanel
