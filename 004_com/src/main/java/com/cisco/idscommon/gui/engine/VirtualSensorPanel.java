/*
 * Lays out an editor for one virtual sensor: a name row, a description text field, and a titled
 * Assign Interfaces group. The group holds a scrollable Name/Details/Assigned grid with Select
 * All, Assign and Remove buttons. Unlike the list panels, it shows no screen-setup description,
 * and buildLayout declares no checked exception. The components are package-private and start with
 * fixed text; nothing here loads or reads values.
 */
package com.cisco.idscommon.gui.engine;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.components.HeaderGrid;
import com.cisco.idscommon.gui.components.MinSizeButton;
import com.cisco.idscommon.gui.components.VerticalButtonPanel;

import tea.set.ScrollPane2;

public class VirtualSensorPanel extends Panel
{
    // CONSTANTS
    public static final String[] columnNames =
        {"Name", "Details", "Assigned"};
    /**
     * Matched to columnNames by index, 530 pixels in all.
     */
    public static final int[] columnWidths = {160, 280, 90};
    public static final int nameColumn = 0;
    public static final int detailsColumn = 1; 
    public static final int assignedColumn = 2;


    // FIELDS
    // >> panel components
    Label nameLabel = new Label("Virtual Sensor Name: ");
    Label nameValueLabel = new Label("vs0"); 
    Label descriptionLabel = new Label("Description: ");
    TextField descriptionField = new TextField();
    HeaderGrid interfaceTable = new HeaderGrid();
    MinSizeButton selectAllButton = new MinSizeButton("Select All");
    MinSizeButton assignButton = new MinSizeButton("Assign");
    MinSizeButton removeButton = new MinSizeButton("Remove");
    MinSizeButton[] buttons = {selectAllButton, assignButton, removeButton};

    // CONSTRUCTORS 
    public VirtualSensorPanel()
    {
        super(new GridBagLayout());
        try { buildLayout(); }
		catch(Exception e) { e.printStackTrace(); }
    }

    // METHODS
    private void buildLayout()
    {
	// add items to main panel
	add(nameLabel, new GridBagConstraints(
	    0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
	    GridBagConstraints.NONE, new Insets(15, 15, 5, 5), 0, 0));
	// weightx 1.0 on the value column lets it absorb extra width while the label column keeps its
	// size.
	add(nameValueLabel, new GridBagConstraints(
	    1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, 
	    GridBagConstraints.NONE, new Insets(15, 0, 5, 15), 0, 0));
	add(descriptionLabel, new GridBagConstraints(
	    0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
	    GridBagConstraints.NONE, new Insets(5, 15, 5, 5), 0, 0));
	// Spans gridx 1 and 2 so that it reaches the right inset; its row has weighty 0, so it stays
	// at its preferred height.
	add(descriptionField, new GridBagConstraints(
	    1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, 
	    GridBagConstraints.BOTH, new Insets(5, 0, 5, 15), 0, 0));

	// add components to sub panel
	ConfigurableBean assignPanel = new ConfigurableBean("Assign Interfaces");
        // If setOption throws, the group is still built and added.
        try { assignPanel.setOption(1); }
		catch(Exception e) { }

	interfaceTable.setHeaders(columnNames);
	interfaceTable.setColWidth(columnWidths);	
	ConfigurableBean tablePanel = new ConfigurableBean();
	try
	{
	    tablePanel.setMode(6);
            tablePanel.setLayout(new BorderLayout(0,0));
	}
	catch(Exception e) { }
	ScrollPane2 scrollPane = new ScrollPane2();
	scrollPane.add(interfaceTable);
	tablePanel.add(scrollPane);
	
	// Inside the group the table sits at column 0 with all the weight, and the buttons sit at
	// column 1 at their preferred size.
	assignPanel.add(tablePanel, new GridBagConstraints(
	    0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, 
	    GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), 0, 0));
	assignPanel.add(
	    new VerticalButtonPanel(buttons), new GridBagConstraints(
	    1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, 
	    GridBagConstraints.NONE, new Insets(5, 5, 5, 10), 0, 0));
	// Row 2 spans two columns with weights of 1.0, so the group takes all the spare width and
	// height below the name and description rows.
	add(assignPanel, new GridBagConstraints(
	    0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, 
	    GridBagConstraints.BOTH, new Insets(5, 15, 0, 15), 0, 0));
    }
}
