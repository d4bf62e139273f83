/*
 * Builds a fixed-size ARP inspection settings panel with absolute positioning. It has a
 * description label across the top, an interface table with inspection and flood columns, and an
 * Edit button to its right. The widgets are created as fields and placed once by initComponents,
 * which the constructor calls.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Panel;

public class ArpInspectionPanel extends Panel
{
	Button editButton = new Button();
	symantec.itools.widgets.AlignedLabel descriptionArea = new symantec.itools.widgets.AlignedLabel();
	SimpleWidget arpTable = new SimpleWidget();

	/**
	* Construct the panel
	*/
	public ArpInspectionPanel()
	{
		try
		{
			initComponents();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	void initComponents() throws Exception
	{
		setLayout(null);
		setSize(580, 380);
		descriptionArea.setText(
			"Configure ARP inspection on one or more interfaces.  "
				+ "If ARP inspection is enabled, "
				+ "all ARP packets will be inspected against static ARP table.  "
				+ "When there is a miss in the static ARP table, "
				+ "you can choose to flood or not to flood the ARP packets on the rest of the interfaces.");
		add(descriptionArea);
		descriptionArea.setBounds(14, 9, 528, 70);
		// Column widths 130 + 160 + 108 add up to 398, just inside the 400-pixel width the table
		// is given below.
		arpTable.setColumnSizes(new String[] { "130", "160", "108" });
		arpTable.setHeaders(
			new String[] {
				"Interface",
				"ARP Inspection Enabled",
				"Flood Enabled" });
		add(arpTable);
		arpTable.setBounds(50, 90, 400, 250);
		arpTable.forwardButtonEvents(editButton);
		editButton.setLabel("Edit");
		add(editButton);
		editButton.setBounds(475, 100, 70, 24);
	}
}
