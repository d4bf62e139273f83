/*
 * Variables list panel: a description line above a single-select three-column HeaderGrid in a
 * scroll pane, with Add, Edit and Delete buttons to its right. The constructor's argument is a key
 * that is looked up through the screen setup to get the description text. The table and buttons
 * are public fields, and no listeners are attached to them here.
 */
package com.cisco.idscommon.gui.editors;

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

public class VariablesPanel extends Panel
{
    /**
     * Parallel arrays indexed by the COL_ constants: Name is 150 wide, Type 110, Value 250.
     */
    public static final String[] columnNames = {"Name", "Type", "Value"};
    public static final int[]    columnWidths = {150, 110, 250};
    public static final int COL_NAME = 0;
    public static final int COL_TYPE = 1;
    public static final int COL_VALUE = 2;

    public HeaderGrid table = new HeaderGrid();
    public MinSizeButton addButton = new MinSizeButton("Add");
    public MinSizeButton editButton = new MinSizeButton("Edit");
    public MinSizeButton deleteButton = new MinSizeButton("Delete");
    public MinSizeButton[] buttons = {addButton, editButton, deleteButton};
    
    /**
     * Holds the key passed to the constructor, not the text that is displayed.
     */
    private String description;
    
    //-----------------------------------------------------------------------
    //-- init methods
    //-----------------------------------------------------------------------
    public VariablesPanel(String descriptionTitle)
    {
        super(new GridBagLayout());
        this.description = descriptionTitle;
        // An exception from the description lookup or from layout is printed and swallowed;
        // components added before it stay, and the rest are missing.
        try
        {
            layoutComponents();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    
    
    //-----------------------------------------------------------------------
    //-- layoutComponents
    //-----------------------------------------------------------------------
    private void layoutComponents() throws Exception
    {
        // The local description shadows the field: this.description is the key, and the local
        // holds the text fetched for it.
        String description = IDSHost.getScreenSetup().getPanelDescription(0, this.description);
        
        // layout description
        add(new SizedLabel(description, 580, GuiConstants.DIALOG_FONT),
                new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                       new Insets(5, 10, 0, 10), 0, 0));

        // layout table   
        table.setHeaders(columnNames);
        table.setColWidth(columnWidths);
        // Only one row can be selected at a time.
        table.setMultiSelect(false);

        ConfigurableBean panel = new ConfigurableBean();
        try
        {
            panel.setMode(6);
        } catch (Exception ex)
        {
        }
        panel.setLayout(new BorderLayout());
        ScrollPane2 scrollPane = new ScrollPane2();
        scrollPane.add(table);
        panel.add(scrollPane);

        // The table takes all extra space through its 1.0 weights, while the button panel in
        // column 1 keeps its natural size, pinned to the top.
        add(panel,
               new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                       new Insets(5, 10, 5, 5), 0, 0));
        add(new VerticalButtonPanel(buttons),
                   new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
                                       new Insets(5, 5, 5, 10), 0, 0));
        
    }

}
