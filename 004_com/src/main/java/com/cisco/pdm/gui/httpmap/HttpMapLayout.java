/*
 * Builds the HTTP map screen as an AWT panel with absolute positions: a map table with its Add,
 * Edit and Delete buttons sits above a per-map settings table that has its own Edit button. The
 * widgets are package-private, so HttpMapPanel reads and wires them directly. The two static
 * prompt strings are shared with the action drop-downs.
 */
package com.cisco.pdm.gui.httpmap;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class HttpMapLayout extends Panel
	{
	/**
	 * Placeholder entry shown in an action Choice until a real action is chosen; ChoiceEditorBase
	 * removes it by comparing against this exact text.
	 */
	public static String selectActionPrompt="-- Select Action --";
	public static String noActionPrompt="-- No Action --";

	SimpleWidget settingsTable = new SimpleWidget();
	AlignedLabel descriptionLabel = new AlignedLabel();
	SimpleWidget mapTable = new SimpleWidget();
	Button addButton = new Button();
	Button deleteButton = new Button();
	Button mapEditButton = new Button();
	Button methodEditButton=new Button();

	public HttpMapLayout()
		{
		try
			{
			initComponents();
			}
		catch(Exception ex)
			{
			ex.printStackTrace();
			}
		}

	void initComponents() throws Exception
		{
		setSize(new Dimension(565, 380));
		// With a null layout every child needs explicit bounds, which are set below in pixels.
		setLayout(null);
		// The five widths add up to 458 pixels, just inside the 460-pixel width the table ends
		// with.
		settingsTable.setColumnSizes(new String[]{ "133", "52", "100", "78", "95"});
		settingsTable.setBounds(new Rectangle(15, 107, 415, 128));
		settingsTable.setLayout(null);
		settingsTable.setColumnAlignments(new String[]{ "Left", "Center", "Left", "Center", "Center"});
		settingsTable.setHeadings(new String[]{ "Field", "Enabled", "Value", "Action", "Generate Syslog"});
		settingsTable.setBounds(new Rectangle(10, 186, 460, 188));
		descriptionLabel.setText("Define HTTP maps and configure inspection rules for each map. The bottom table shows the details of the map selected.");
		descriptionLabel.setBounds(new Rectangle(10, 0, 540, 32));
		mapTable.setHeadings(new String[]{"Map Name", "Checks Enabled"});
		mapTable.setColumnAlignments(new String[]{ "Left", "Left"});
		mapTable.setBounds(new Rectangle(10, 40, 460, 140));
		mapTable.setColumnSizes(new String[]{ "165", "293"});
		addButton.setBounds(new Rectangle(483, 41, 71, 28));
		addButton.setLabel("Add");
		deleteButton.setBounds(new Rectangle(483, 115, 71, 28));
		deleteButton.setLabel("Delete");
		mapEditButton.setBounds(new Rectangle(483, 78, 71, 28));
		mapEditButton.setLabel("Edit");
		methodEditButton.setLabel("Edit");
		methodEditButton.setBounds(new Rectangle(483, 186, 71, 28));
		add(descriptionLabel, null);
		add(mapTable, null);
		add(addButton, null);
		add(mapEditButton, null);
		add(deleteButton, null);
		add(settingsTable, null);
		add(methodEditButton,null);
		}
	}
