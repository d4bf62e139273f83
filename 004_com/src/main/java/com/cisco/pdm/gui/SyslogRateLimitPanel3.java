/*
 * Builds a fixed-layout panel for syslog rate limits. A description line sits at the top. Below
 * it, one group holds a three-column table of per-level limits with a single Edit button. Under
 * that, another group holds a four-column table of individually limited messages with Add, Edit
 * and Delete buttons. Only layout and captions are set here; no listeners or table rows are
 * attached.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class SyslogRateLimitPanel3 extends Panel
{
	Button spareButton = new Button();
	Button spareButton2 = new Button();
	BorderedPanel syslogPanel = new BorderedPanel();
	SimpleWidget syslogTable = new SimpleWidget();
	Button addButton = new Button();
	Button editButton = new Button();
	Button deleteButton = new Button();
	BorderedPanel levelPanel = new BorderedPanel();
	SimpleWidget levelTable = new SimpleWidget();
	Button levelEditButton = new Button();
	AlignedLabel descriptionLabel = new AlignedLabel();

	public SyslogRateLimitPanel3()
	{
		// An exception thrown while building is only printed, so the panel can be left holding
		// just the components added before the failure.
		try
		{
			initComponents();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * All positions are absolute pixels. The outer panel has a null layout, and each group's
	 * children are placed relative to that group, with its table at x 10 and its buttons in a
	 * column at x 470.
	 */
	void initComponents() throws Exception
	{
		setLayout(null);
		setSize(580, 380);

		//
		// syslogPanel
		//

		syslogPanel.setTitle("Individually Rate Limited Syslog Messages");
		syslogPanel.setOption(0);
		syslogPanel.setLayout(null);

		add(syslogPanel);
		syslogPanel.setBounds(10, 200, 575, 165);

		// syslogTable
		syslogTable.setColumnNames(new String[] { "130", "100", "110", "105" });
		syslogTable.setColumnAlignments(new String[] {"Right", "Left", "Left", "Right" });
		syslogTable.setHeaders(new String[] { "Syslog ID", "Logging Level", "No. of Messages",
				"Interval (Seconds)" });
				
		syslogPanel.add(syslogTable);
		syslogTable.setBounds(10, 0, 450, 115);
		
		// addButton
		addButton.setLabel("Add");

		syslogPanel.add(addButton);
		addButton.setBounds(470, 0, 75, 28);
		

		// editButton
		editButton.setLabel("Edit");

		syslogPanel.add(editButton);
		editButton.setBounds(470, 35, 75, 28);
		

		// deleteButton
		deleteButton.setLabel("Delete");

		syslogPanel.add(deleteButton);
		deleteButton.setBounds(470, 70, 75, 28);
		

		//
		// levelPanel
		//

		levelPanel.setTitle("Rate Limits for Syslog Logging Levels");
		levelPanel.setOption(0);
		levelPanel.setLayout(null);

		add(levelPanel);
		levelPanel.setBounds(10, 30, 575, 170);
		
		//levelTable
		levelTable.setColumnNames(new String[] { "198", "125", "110"});
		levelTable.setColumnAlignments(new String[] {"Left"});	
		levelTable.setHeaders(new String[] { "Logging Level",
				"No. of Messages", "Interval (Seconds)" });
		// This three-entry alignment call comes after the one-entry call above, so it is the last
		// alignment set on the level table.
		levelTable.setColumnAlignments(new String[] { "Left", "Center", "Right" });
		levelPanel.add(levelTable);
		levelTable.setBounds(10, 0, 450, 125); 

		// levelEditButton
		levelEditButton.setLabel("Edit");

		levelPanel.add(levelEditButton);
		levelEditButton.setBounds(470, 0, 75, 28);
		

		descriptionLabel.setText("Assign rate limits for all the syslog messages in a logging level "
				+ "or assign it individually to specific syslog messages.");

		add(descriptionLabel);
		descriptionLabel.setBounds(10, 0, 580, 30);
		
	}
}
