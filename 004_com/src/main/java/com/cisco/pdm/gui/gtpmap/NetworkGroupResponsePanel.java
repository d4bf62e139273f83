/*
 * Lays out a form for pairing a destination network group with a source network group. Two
 * drop-down choices feed a two-column pair table through Add and Delete buttons, and a checkbox
 * above them sets whether packets with errors are allowed. Only the checkbox and the bordered
 * group sit on the panel itself; all the pair controls live in the group's content panel. No
 * listeners or data are attached here.
 */
package com.cisco.pdm.gui.gtpmap;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;
import com.cisco.pdm.gui.widgets.SimpleWidget;

public class NetworkGroupResponsePanel extends Panel {

	AlignedLabel descriptionText = new AlignedLabel();
	Checkbox allowErrorsCheckbox = new Checkbox();
	BorderedPanel groupPanel = new BorderedPanel();
	Label destinationGroupLabel = new Label();
	Label sourceGroupLabel = new Label();
	Choice destinationChoice = new Choice();
	Choice sourceChoice = new Choice();
	Button addButton = new Button();
	Button deleteButton = new Button();
	SimpleWidget pairTable = new SimpleWidget();

	private static final String DESCRIPTION_TEXT =
		"Allow response packets from the following destination network" +
		" group to source network group pairs.  To configure network " +
		"groups, go to Configuration > Global Objects > Hosts/Networks.";

	/**
	 * Any exception from initLayout is printed and swallowed, so the caller still gets a panel,
	 * which may be only partly built.
	 */
	public NetworkGroupResponsePanel()
	{
		try
		{
			initLayout();
		}
		catch(Exception x)
		{
			x.printStackTrace();
		}
	}
	private void initLayout() throws Exception
	{
		setLayout(null);
		setSize(455, 420);
		
		allowErrorsCheckbox.setLabel("Allow packets with errors");
		allowErrorsCheckbox.setBounds(new Rectangle(15, 20, 300, 28));

		groupPanel.setTitle("Network Group Response to Allow");
		groupPanel.setOption(0);
		groupPanel.setTopMargin(0);
		groupPanel.setBounds(new Rectangle(10, 70, 435, 290));
		// The content panel needs its own null layout because every child added to it is placed by
		// bounds relative to that panel, not to the outer one; for example, the table's x of 250
		// lands 260 pixels from the outer edge, since the group starts at x 10.
		groupPanel.getContentPanel().setLayout(null);

		descriptionText.setText( DESCRIPTION_TEXT );
		descriptionText.setBounds(new Rectangle(5, 10, 415, 50));
		destinationGroupLabel.setText("Destination Network Group:");
		destinationGroupLabel.setBounds(new Rectangle(5, 70, 160, 28));
		sourceGroupLabel.setText("Source Network Group:");
		sourceGroupLabel.setBounds(new Rectangle(5, 155, 140, 28));
		destinationChoice.setBounds(new Rectangle(5, 105, 120, 28));
		sourceChoice.setBounds(new Rectangle(5, 190, 120, 28));
		addButton.setLabel("Add >>");
		// The buttons sit between the choice column, which ends at x 125, and the table, which
		// starts at x 250. Their y positions of 120 and 160 put them level with the gap between
		// the two choices.
		addButton.setBounds(new Rectangle(160, 120, 70, 28));
		deleteButton.setLabel("Delete");
		deleteButton.setBounds(new Rectangle(160, 160, 70, 28));

		pairTable.setListItems( new String[]{ "Destination", "Source" } );
		pairTable.setBounds(new Rectangle(250, 70, 160, 180));
		pairTable.selectRow(0);

		add(allowErrorsCheckbox, null);
		groupPanel.getContentPanel().add(descriptionText, null);
		groupPanel.getContentPanel().add(destinationGroupLabel, null);
		groupPanel.getContentPanel().add(sourceGroupLabel, null);
		groupPanel.getContentPanel().add(destinationChoice, null);
		groupPanel.getContentPanel().add(sourceChoice, null);
		groupPanel.getContentPanel().add(addButton, null);
		groupPanel.getContentPanel().add(deleteButton, null);
		groupPanel.getContentPanel().add(pairTable, null);

		add(groupPanel, null);
	}
}
