/*
 * Lays out a list screen for interface pairs: a description across the top, a scrollable
 * three-column grid below it on the left, and a vertical stack of Select All, Add, Edit and Delete
 * buttons on the right. This class only builds the components; it fills no rows and handles no
 * clicks.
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

public class InterfacePairsPanel extends Panel
{
    // CONSTANTS
    public static final String[] columnNames =
        {"Interface Pair Name", "Paired Interfaces", "Description"};
    /**
     * Widths are matched to columnNames by index, 150 + 250 + 120 = 520 pixels in all; nameColumn,
     * pairsColumn and descriptionColumn are those same indexes.
     */
    public static final int[] columnWidths = {150, 250, 120};
    public static final int nameColumn = 0;
    public static final int pairsColumn = 1; 
    public static final int descriptionColumn = 2; 

    // FIELDS
    // >> panel components
    HeaderGrid pairTable = new HeaderGrid();
    MinSizeButton selectAllButton = new MinSizeButton("Select All");
    MinSizeButton addButton = new MinSizeButton("Add");
    MinSizeButton editButton = new MinSizeButton("Edit");
    MinSizeButton deleteButton = new MinSizeButton("Delete");
    /**
     * The array order is the order handed to VerticalButtonPanel.
     */
    MinSizeButton[] buttons = {selectAllButton, addButton, editButton,
         deleteButton};

    // CONSTRUCTORS 
    public InterfacePairsPanel()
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
	   IDSHost.getScreenSetup().getPanelDescription(0, "engineInterfacePairs");
        // Row 0 spans both grid columns with weighty 0, so all spare height goes to the table row
        // below.
        add(new SizedLabel(description, 580, GuiConstants.DIALOG_FONT),
	     new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
	     GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	     new Insets(5, 10, 0, 10), 0, 0));

	pairTable.setHeaders(columnNames);
	pairTable.setColWidth(columnWidths);	
	ConfigurableBean tablePanel = new ConfigurableBean();
	// If setMode or setLayout throws, the exception is ignored and the scroll pane is still added
	// to tablePanel.
	try
	{
	    tablePanel.setMode(6);
            tablePanel.setLayout(new BorderLayout(0,0));
	}
	catch(Exception e) { }
	ScrollPane2 scrollPane = new ScrollPane2();
	scrollPane.add(pairTable);
	tablePanel.add(scrollPane);
	
	// add the table and the buttons to the main window
	add(tablePanel, new GridBagConstraints(
	    0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, 
	    GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), 0, 0));
	// The button column has zero weights and no fill, so it keeps its preferred size while the
	// table at gridx 0 takes all extra width and height.
	add(
	    new VerticalButtonPanel(buttons), new GridBagConstraints(
	    1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, 
	    GridBagConstraints.NONE, new Insets(5, 5, 5, 10), 0, 0));
    }
}
