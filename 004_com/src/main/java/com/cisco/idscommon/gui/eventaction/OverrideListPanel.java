/*
 * Builds the event action filter list view. A use-filters checkbox sits on top, with a scrollable
 * HeaderGrid table below it, a VerticalButtonPanel of twelve buttons beside the table, and a popup
 * menu attached to the table rows. Column layout comes from two parallel pairs of name and width
 * arrays, one with a deny percentage column and one without, and setDenyColumnEnabled switches the
 * table between them. The index constants fix positions up to the deny column, while the comments
 * column and the column count are static fields that this switch rewrites.
 */
package com.cisco.idscommon.gui.eventaction;

import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.components.HeaderGrid;
import com.cisco.idscommon.gui.components.MessageMenuItem;
import com.cisco.idscommon.gui.components.MinSizeButton;
import com.cisco.idscommon.gui.components.VerticalButtonPanel;
import tea.set.ScrollPane2;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.PopupMenu;

/**
 * This class contains the gui components for the
 * event action filter table and its buttons.
 *
 */

public class OverrideListPanel extends Panel 
{
    //~ Static fields/initializers *******************************************

    public static final String[] COLUMN_NAMES =
    { "Name", "Active", "Enabled",  "Sig ID", "SubSig ID", "      Attacker\n(address/port)", "        Victim\n(address/port)", "Risk\nRating",
      "Actions to Subtract", "Stop On\nMatch", "Comments" };

    /**
     * Each width matches the name in the same position of COLUMN_NAMES; both arrays have 11
     * entries. Two-line headers put a newline in the name.
     */
    public static final int[] COLUMN_WIDTHS =
    { 60, 45, 50, 50, 60, 85, 85, 55, 110, 50, 85 };

    // column names including the "Deny Pct." column
    public static final String[] COLUMN_NAMES_WITH_DENY =
    { "Name", "Active", "Enabled", "Sig ID", "SubSig ID", "      Attacker\n(address/port)", "        Victim\n(address/port)", "Risk\nRating",
      "Actions to Subtract", "Deny\nPct.","Stop On\nMatch","Comments" };

    // COLUMN_WIDTHS + DENY_WIDTH
    public static final int[] COLUMN_WIDTHS_WITH_DENY =
    { 60, 45, 50, 50, 60, 85, 85, 55, 110, 35, 50, 85 };

    // general column
    public static final int COL_NAME = 0;
    /**
     * These indexes are the same in both layouts; COLUMN_WIDTHS_WITH_DENY gives the deny column at
     * index 9 a width of 35.
     */
    public static final int COL_ACTIVE = 1;
    public static final int COL_ENABLED = 2;

    // filter column
    public static final int COL_SIG_ID = 3;
    public static final int COL_SUBSIG_ID = 4;
    public static final int COL_ATTACKER = 5;
    public static final int COL_VICTIM = 6;

    // actions column
    public static final int COL_RISK = 7;
    public static final int COL_ACTIONS = 8;
    public static final int DENY_COLUMN = 9;
    
    /**
     * These two are not final: setDenyColumnEnabled reassigns both, and because they are static
     * the new values apply to every instance at once. They start at 10 and 11.
     */
    public static int COMMENTS_COLUMN = DENY_COLUMN + 1;
    public static int COLUMN_COUNT  = COMMENTS_COLUMN + 1;
    
    //~ Instance fields ******************************************************

    HeaderGrid table = new HeaderGrid();

    /**
     * All twelve buttons share a minimum size of 90 by 26.
     */
    MinSizeButton selectAllButton   = new MinSizeButton("Select All",new Dimension(90,26));
    MinSizeButton moveUpButton      = new MinSizeButton("Move Up",new Dimension(90,26));
    MinSizeButton moveDownButton    = new MinSizeButton("Move Down",new Dimension(90,26));
    MinSizeButton enableButton      = new MinSizeButton("Enable",new Dimension(90,26));
    MinSizeButton disableButton     = new MinSizeButton("Disable",new Dimension(90,26));
    MinSizeButton addButton         = new MinSizeButton("Add",new Dimension(90,26));
    MinSizeButton editButton        = new MinSizeButton("Edit",new Dimension(90,26));
    MinSizeButton deleteButton      = new MinSizeButton("Delete",new Dimension(90,26));
    MinSizeButton insertBeforeButton = new MinSizeButton("Insert Before",new Dimension(90,26));
    MinSizeButton insertAfterButton  = new MinSizeButton("Insert After",new Dimension(90,26));
    MinSizeButton activeButton       = new MinSizeButton("Active",new Dimension(90,26));
    MinSizeButton inactiveButton     = new MinSizeButton("Inactive",new Dimension(90,26));

    /**
     * This is the order in which buildLayout hands the buttons to VerticalButtonPanel.
     */
    MinSizeButton[] buttons =
    {
        selectAllButton,
        addButton,      
	insertBeforeButton,
	insertAfterButton,
        moveUpButton,   
        moveDownButton, 
	editButton,     
	activeButton,
	inactiveButton,
	enableButton, 
	disableButton, 
        deleteButton  
    };

    /**
     * The menu items are not in the buttons array; buildRowMenu places them in the table's row
     * menu.
     */
    MessageMenuItem addMenuItem  = new MessageMenuItem("Add...");
    MessageMenuItem editMenuItem = new MessageMenuItem("Edit...");
    MessageMenuItem insertBeforeMenuItem  = new MessageMenuItem("Insert Before...");
    MessageMenuItem insertAfterMenuItem   = new MessageMenuItem("Insert After...");
    MessageMenuItem deleteMenuItem  = new MessageMenuItem("Delete");

    /**
     * The checkbox starts ticked.
     */
    Checkbox useFiltersCheckbox = new Checkbox("Use Event Action Filters",true);
	
    //~ Constructors *********************************************************

    /**
     * Constructor.
     */
    public OverrideListPanel()
    {
        super(new GridBagLayout());

        try {
            buildLayout();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // buildRowMenu runs outside the try block, so an exception from it leaves the constructor,
        // whereas one from buildLayout is only printed.
        buildRowMenu();
    }

    //~ Methods **************************************************************

    public void setDenyColumnEnabled(boolean enabled){

	// Headers and widths are always swapped as a matched pair, with 12 entries when deny is on and
	// 11 when it is off.
	if(enabled){
	    table.setHeaders(COLUMN_NAMES_WITH_DENY);
	    table.setColWidth(COLUMN_WIDTHS_WITH_DENY);
	    COMMENTS_COLUMN = DENY_COLUMN + 1;
	}else{
	    table.setHeaders(COLUMN_NAMES);
	    table.setColWidth(COLUMN_WIDTHS);
	    // With deny off, COMMENTS_COLUMN takes the deny column's index 9; with it on, the index is
	    // 10. COLUMN_COUNT is always one more.
	    COMMENTS_COLUMN = DENY_COLUMN; // remove deny column
	}

	COLUMN_COUNT = COMMENTS_COLUMN + 1;
	// The header row height is reset to 40 on every call, after the new headers are in place.
	table.setRowHeight(table.headerRow(0),40);

    }

    /**
     * This method builds the gui components.
     *
     * @throws Exception
     */
    private void buildLayout() throws Exception {

         add(useFiltersCheckbox,
            new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                                   GridBagConstraints.NONE, new Insets(0,10,5,10),
                                   0, 0));

        table.setHeaderSort(false);
        
        ConfigurableBean tablePanel = new ConfigurableBean();

        try {
            // Any exception from setMode is ignored and the layout continues.
            tablePanel.setMode(6);
        } catch (Exception ex) {
            }
	
        tablePanel.setLayout(new BorderLayout());
	// The table sits inside a ScrollPane2 that fills the bordered panel.
	ScrollPane2 scrollPane = new ScrollPane2();
	scrollPane.add(table);
        tablePanel.add(scrollPane);

        // Only the table cell has non-zero weights (1,1) and BOTH fill, so it takes all the extra
        // space; the button column keeps its preferred size, anchored at the top of column 1.
        add(tablePanel,
            new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER,
                                   GridBagConstraints.BOTH, new Insets(0,10,5,5),
                                   0, 0));

        add(new VerticalButtonPanel(buttons,5),
            new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTH,
                                   GridBagConstraints.NONE, new Insets(0,5,5,10),
				   0, 0));

    }

    /**
     * This method builds the row popup menu.
     */
    private void  buildRowMenu() {
        // Add and the two insert items form the first group, Edit the second and Delete the last,
        // with separators between the groups.
        PopupMenu popupMenu = new PopupMenu("");

        popupMenu.add(addMenuItem);
	popupMenu.add(insertBeforeMenuItem);
	popupMenu.add(insertAfterMenuItem);
	popupMenu.addSeparator();
        popupMenu.add(editMenuItem);
	popupMenu.addSeparator();
        popupMenu.add(deleteMenuItem);

        table.setRowMenu(popupMenu);
    }

}
