package com.cisco.idscommon.gui.eventaction;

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

/**
 * Panel listing target value rating entries with buttons for managing them.
 */

public class TargetSelectionPanel extends Panel
{
    /**
     * The column headers of the target value list
     */
    public static final String[] options =
        {
            "Target Value Rating (TVR)",
            "Target IP Address"
        };

    /**
     * The column widths in target values panel
     */
    public static final int[] columnWidths =
        {
        	200,
        	200
        };

    /**
     * Column index of the target value rating.
     */
    public static final int TVR_INDEX = 0;

    /**
     * Column index of the target IP address list.
     */
    public static final int IP_INDEX = 1;


	/**
	 * Column order follows options and columnWidths. TVR_INDEX and IP_INDEX index into both
	 * arrays.
	 */
	HeaderGrid list = new HeaderGrid();
	
	MinSizeButton selectAllButton = new MinSizeButton("Select All");
	MinSizeButton addButton = new MinSizeButton("Add");
	MinSizeButton editButton = new MinSizeButton("Edit");
	MinSizeButton deleteButton = new MinSizeButton("Delete");

	/**
	 * The array order sets the order of the buttons in the vertical button panel.
	 */
	MinSizeButton buttons[] =
	    {
		    selectAllButton,
		    addButton,
		    editButton,
		    deleteButton
	    };

	
	/**
	 * Creates the panel with the target value list and its buttons.
	 */
	public TargetSelectionPanel()
	{
	    super(new GridBagLayout());
	    
	    // A layout failure is only printed, so the panel may be left partly built.
	    try
	    {
	        buildLayout();
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }
	}
	
    /**
     * Adds the header and necessary controls for proper management of target selections
     */
    private void buildLayout() throws Exception
    {
        String desc = IDSHost.getScreenSetup().getPanelDescription(0, "sigEventActionTVR");
        
        SizedLabel headerLabel = new SizedLabel(desc, 580, GuiConstants.DIALOG_FONT);
        // The header spans both grid columns, above the list and the buttons.
        add(headerLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 10, 0, 10), 0, 0));

        list.setHeaders(options);
        list.setColWidth(columnWidths);
        
        ConfigurableBean box = new ConfigurableBean();
        
        // If setting the mode fails, the box keeps its default mode and the layout continues.
        try
        {
            box.setMode(6);
        }
        catch (Exception e)
        {
            // ignored
        }
        
        box.setLayout(new BorderLayout(0,0));
        
        ScrollPane2 scroller = new ScrollPane2();
        scroller.add(list);
        box.add(scroller);
        
        // Only the list cell takes extra space. The button column keeps its preferred size.
        add(box,  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 40, 5, 5), 0, 0));
        
        add(new VerticalButtonPanel(buttons), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5,10,5,40),0,0));
    }

}
