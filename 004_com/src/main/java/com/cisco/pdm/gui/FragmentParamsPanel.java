/*
 * Lays out a fixed 580 by 380 panel that lists per-interface fragment settings in a four-column
 * table with an Edit button beside it. The constructor builds everything once and only prints any
 * setup exception.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;

public final class FragmentParamsPanel extends Panel
{
	Button editButton = new Button();
	SimpleWidget fragmentTable = new SimpleWidget();
	Label titleLabel = new Label();
	Label noteLabel = new Label();

	/**
	* Construct the panel
	*/
	public FragmentParamsPanel()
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
		editButton.setLabel("Edit");
		add(editButton);
		editButton.setBounds(504, 48, 60, 28);
		fragmentTable.setBounds(12, 48, 480, 300);
		fragmentTable.setHeaders(
			new String[] { "Interface", "Size", "Chain Length", "Timeout" });
		// Alignments pair with the headers by position, so the three numeric columns are
		// right-aligned.
		fragmentTable.setColumnAlignments(
			new String[] { "Left", "Right", "Right", "Right" });
		add(fragmentTable);
		titleLabel.setText("Specify the fragment parameters for each interface.");
		add(titleLabel);
		titleLabel.setBounds(12, 12, 500, 28);
		// The note label is added with no text, and its bounds fall inside the table's area.
		add(noteLabel);
		noteLabel.setFont(UiConstants.labelFont);
		noteLabel.setBounds(156, 180, 312, 28);
	}
}
