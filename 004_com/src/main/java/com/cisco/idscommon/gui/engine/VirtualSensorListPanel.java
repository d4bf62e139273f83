/*
 * Lays out the virtual sensor list: a description, a scrollable three-column grid of sensor name,
 * assigned interfaces or pairs, and description, and a single Edit button to the right. Nothing
 * here fills rows or handles the button.
 */
package com.cisco.idscommon.gui.engine;

import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.components.HeaderGrid;
import com.cisco.idscommon.gui.components.MinSizeButton;
import com.cisco.idscommon.gui.components.SizedLabel;
import com.cisco.idscommon.gui.components.VerticalButtonPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tea.set.ScrollPane2;

public class VirtualSensorListPanel extends Panel
{
    // CONSTANTS
    public static final String[] columnNames = 
        {"Name", "Assigned Interfaces (or Pairs)", "Description"};
    /**
     * 60 + 350 + 100 = 510 pixels, matched to columnNames by index; the wide middle column holds
     * the interface list.
     */
    public static final int[] columnWidths = {60, 350, 100};
    public static final int nameColumn = 0;
    public static final int interfacesColumn = 1;
    public static final int descriptionColumn = 2;

    // FIELDS
    // >> panel components
    HeaderGrid sensorTable = new HeaderGrid();
    MinSizeButton editButton = new MinSizeButton("Edit");
    /**
     * Kept as an array because VerticalButtonPanel takes one.
     */
    MinSizeButton[] buttons = {editButton};

    // CONSTRUCTORS 
    public VirtualSensorListPanel()
    {
        super(new GridBagLayout());
        try { buildLayout(); }
		catch(Exception e) { e.printStackTrace(); }
    }

    // METHODS
    private void buildLayout() throws Exception
    {
	// add panel description
        String description = 
	   IDSHost.getScreenSetup().getPanelDescription(0, "engineVirtualSensor");
        // Spans both grid columns; weighty 0 leaves the extra height to the table row.
        add(new SizedLabel(description, 580, GuiConstants.DIALOG_FONT),
	     new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
	     GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	     new Insets(5, 10, 0, 10), 0, 0));

	sensorTable.setHeaders(columnNames);
	sensorTable.setColWidth(columnWidths);	
	ConfigurableBean tablePanel = new ConfigurableBean();
	// Failures here are ignored, and the scroll pane is still added.
	try
	{
	    tablePanel.setMode(6);
            tablePanel.setLayout(new BorderLayout(0,0));
	}
	catch(Exception e) { }
	ScrollPane2 scrollPane = new ScrollPane2();
	scrollPane.add(sensorTable);
	tablePanel.add(scrollPane);
	
	// add the table and the buttons to the main window
	add(tablePanel, new GridBagConstraints(
	    0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, 
	    GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), 0, 0));
	// The button column keeps its preferred size while the table takes the spare room.
	add(
	    new VerticalButtonPanel(buttons), new GridBagConstraints(
	    1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, 
	    GridBagConstraints.NONE, new Insets(5, 5, 5, 10), 0, 0));
    }
}
