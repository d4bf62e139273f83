/*
 * Lays out the interface list screen: a description, a scrollable seven-column grid, and a button
 * column holding Select All, Edit, Enable and Disable. It only builds the components; the grid and
 * buttons are package-private, the column constants are public, and this class fills no rows and
 * handles no clicks.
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

public class InterfacesPanel extends Panel
{
    // CONSTANTS
    public static final String[] columnNames = 
        {"Interface Name", "Enabled", "Media Type",
         "Duplex", "Speed", "Alternate TCP\nReset Interface", "Description"};
    /**
     * Matched to columnNames by index, 700 pixels in all; the index constants below name each
     * position, so tcpResetColumn 5 is the two-line header.
     */
    public static final int[] columnWidths = 
        {130, 80, 80, 80, 80, 130, 120};
    public static final int nameColumn = 0;
    public static final int enabledColumn = 1;
    public static final int mediaTypeColumn = 2;
    public static final int duplexColumn = 3;
    public static final int speedColumn = 4;
    public static final int tcpResetColumn = 5;
    public static final int descriptionColumn = 6;

    // FIELDS
    // >> panel components
    HeaderGrid interfaceTable = new HeaderGrid();
    MinSizeButton selectAllButton = new MinSizeButton("Select All");
    MinSizeButton enableButton = new MinSizeButton("Enable");
    MinSizeButton disableButton = new MinSizeButton("Disable");
    MinSizeButton editButton = new MinSizeButton("Edit");
    /**
     * Edit is listed before Enable and Disable here, unlike the field order; this array order is
     * what VerticalButtonPanel receives.
     */
    MinSizeButton[] buttons = {selectAllButton, editButton, 
        enableButton, disableButton};

    // CONSTRUCTORS 
    public InterfacesPanel()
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
	   IDSHost.getScreenSetup().getPanelDescription(0, "engineInterfaces");
        // Row 0 spans both grid columns with weighty 0, so the table row below gets all the extra
        // height.
        add(new SizedLabel(description, 580, GuiConstants.DIALOG_FONT),
	     new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
	     GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	     new Insets(5, 10, 0, 10), 0, 0));

	interfaceTable.setHeaders(columnNames);
	// taller header row for the two-line column title
	interfaceTable.setRowHeight(interfaceTable.headerRow(0), 40);
	interfaceTable.setColWidth(columnWidths);	
	ConfigurableBean tablePanel = new ConfigurableBean();
	// Errors from setMode or setLayout are ignored, and the table is still added.
	try
	{
	    tablePanel.setMode(6);
            tablePanel.setLayout(new BorderLayout(0,0));
	}
	catch(Exception e) { }
	ScrollPane2 scrollPane = new ScrollPane2();
	scrollPane.add(interfaceTable);
	tablePanel.add(scrollPane);
	
	// add the table and the buttons to the main window
	add(tablePanel, new GridBagConstraints(
	    0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, 
	    GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), 0, 0));
	// Zero weights and no fill keep the buttons at their preferred size beside the growing table.
	add(
	    new VerticalButtonPanel(buttons), new GridBagConstraints(
	    1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, 
	    GridBagConstraints.NONE, new Insets(5, 5, 5, 10), 0, 0));
    }

}
