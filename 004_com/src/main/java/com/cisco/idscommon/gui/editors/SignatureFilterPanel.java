/*
 * Builds the signature list screen: a filter row of select-by and criteria choices with a search
 * field and Find button, an eleven-column HeaderGrid inside a scroll pane, and a vertical column
 * of action buttons beside it. The constructor lays out the components first, with configureTable
 * preparing the grid before anything is added, and then attaches a popup row menu to the grid. The
 * panel only creates and places widgets; it registers no listeners and fills neither choice, so
 * every button, choice and menu item stays inert here and is reachable only through the
 * package-visible fields.
 */
package com.cisco.idscommon.gui.editors;

import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.components.HeaderGrid;
import com.cisco.idscommon.gui.components.MessageMenuItem;
import com.cisco.idscommon.gui.components.MinSizeButton;
import com.cisco.idscommon.gui.components.VerticalButtonPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.TextField;

import tea.set.ScrollPane2;

public class SignatureFilterPanel extends Panel
{
    Label  selectByLabel = new Label("Select By:");
    Choice selectByChoice = new Choice();

    Label  criteriaLabel = new Label("Select Criteria:");
    Choice criteriaChoice = new Choice();
    TextField searchField = new TextField();
    Button findButton = new Button("Find");

    MinSizeButton selectAllButton = new MinSizeButton("Select All", new Dimension(105, 26));
    MinSizeButton addButton = new MinSizeButton("Add", new Dimension(105, 26));
    MinSizeButton cloneButton = new MinSizeButton("Clone", new Dimension(105, 26));
    MinSizeButton editButton = new MinSizeButton("Edit", new Dimension(105, 26));
    MinSizeButton deleteButton = new MinSizeButton("Delete", new Dimension(105, 26));
    MinSizeButton enableButton = new MinSizeButton("Enable", new Dimension(105, 26));
    MinSizeButton disableButton = new MinSizeButton("Disable", new Dimension(105, 26));
    MinSizeButton retireButton = new MinSizeButton("Retire", new Dimension(105, 26));
    MinSizeButton activateButton = new MinSizeButton("Activate", new Dimension(105, 26));
    MinSizeButton actionsButton = new MinSizeButton("Actions", new Dimension(105, 26));
    MinSizeButton restoreDefaultsButton = new MinSizeButton("Restore Defaults", new Dimension(105, 26));
    MinSizeButton nsdbLinkButton = new MinSizeButton("NSDB Link", new Dimension(105, 26));
    
    /**
     * The order of this array, not the declaration order above, is what is handed to
     * VerticalButtonPanel, so moving a button means editing this list.
     */
    MinSizeButton[] buttons = {selectAllButton, nsdbLinkButton,
    						   addButton, 
                               cloneButton, editButton, 
                               enableButton, disableButton, 
                               actionsButton,
                               restoreDefaultsButton, 
                               deleteButton, activateButton, 
                               retireButton};
    
    /**
     * Popup given to the grid as its row menu in buildMenu; the severity items are declared from
     * Informational up but added to the submenu from High down.
     */
    PopupMenu rowMenu = new PopupMenu("Menu");
    Menu severityMenu = new Menu("Set Severity To ");
    
    MessageMenuItem informationalItem = new MessageMenuItem("Informational");
    MessageMenuItem lowItem = new MessageMenuItem("Low");
    MessageMenuItem mediumItem = new MessageMenuItem("Medium");
    MessageMenuItem highItem = new MessageMenuItem("High");
    MessageMenuItem restoreDefaultsItem = new MessageMenuItem("Restore Defaults");
    MessageMenuItem actionsItem = new MessageMenuItem("Actions...");

    HeaderGrid table = new HeaderGrid();
    /**
     * Header labels, indexed by the COL_ constants below; two of them carry an embedded newline,
     * and configureTable sets the header row height to 40.
     */
    public static final String[] columnNames =
    {
    	"Sig ID",
        "SubSig ID",
        "Name",
        "Enabled",
        "Action",
        "Severity",
        "Fidelity\nRating",
        "Base\nRR",
        "Type",
        "Engine",
        "Retired"
    };
    /**
     * Widths parallel to columnNames: entry i sizes column i, so both arrays must keep eleven
     * entries in the same order, e.g. index 2 gives Name a width of 180.
     */
    public static final int[] columnWidths =
    {
    	50,
        65,
        180,
        60,
        100,
        80,
        60,
        50,
        50,
        100,
        60
    };
    
    /**
     * Column indexes into columnNames and columnWidths, numbered 0 to 10 in header order.
     */
    public static final int COL_SIG_ID = 0;
    public static final int COL_SUBSIG_ID = 1;
    public static final int COL_NAME = 2;
    public static final int COL_ENABLED = 3;
    public static final int COL_ACTION = 4;
    public static final int COL_SEVERITY = 5;
    public static final int COL_FIDELITY = 6;
    public static final int COL_BASE_RR = 7;
    public static final int COL_TYPE = 8;
    public static final int COL_ENGINE = 9;
    public static final int COL_RETIRED = 10;
    
    /**
     * If layoutComponents throws, the stack trace is printed and construction continues, so
     * buildMenu still runs on a possibly half-built panel.
     */
    public SignatureFilterPanel()
    {
        super(new GridBagLayout());
        try
        {
            layoutComponents();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        
        buildMenu();
    }
    

    
    //-----------------------------------------------------------------------
    //-- layoutComponents
    //-----------------------------------------------------------------------
    private void layoutComponents()
    {
        // layout filter
        configureTable();
        
        // Row 0 holds the filter controls with zero weights and no fill, anchored north-west, so
        // they keep their natural size when the panel grows.
        add(selectByLabel, 
                   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                          new Insets(0, 5, 0, 0), 0, 0));
        add(selectByChoice,
                   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                          new Insets(0, 0, 0, 0), 0, 0));
        
        add(criteriaLabel, 
                new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                       new Insets(0, 5, 0, 0), 0, 0));
        add(criteriaChoice,
                new GridBagConstraints(3, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 0), 0, 0));
        
        searchField.setColumns(10);
        add(searchField,
                new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 0), 0, 0));

        add(findButton,
                new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 0), 0, 0));

        // layout table   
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
        // The table wrapper spans the first five columns of row 1 and is the only child with
        // non-zero weights, so it takes all extra width and height when the panel is resized.
        add(panel,
                new GridBagConstraints(0, 1, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                       new Insets(5, 5, 0, 5), 0, 0));
        // The button panel sits in column 5 beside the table, at natural size and pinned to the
        // top of its row.
        add(new VerticalButtonPanel(buttons, 6),
                new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
                                           new Insets(5, 0, 0, 0), 0, 0));
    }
    
    /**
     * Builds the row menu in display order: Actions, a separator, the Set Severity submenu listing
     * High to Informational, another separator, then Restore Defaults, and hands the finished menu
     * to the grid.
     */
    private void buildMenu()
    {
        rowMenu.add(actionsItem);
        rowMenu.addSeparator();
        severityMenu.add(highItem);
        severityMenu.add(mediumItem);
        severityMenu.add(lowItem);
        severityMenu.add(informationalItem);
        rowMenu.add(severityMenu);
        rowMenu.addSeparator();
        rowMenu.add(restoreDefaultsItem);
        table.setRowMenu(rowMenu);        
    }
    

    /**
     * Prepares the grid before layout puts it in the scroll pane: headers, a 40-high header row,
     * per-column widths and custom comparers.
     */
    private void configureTable()
    {
        table.setHeaders(columnNames);

        table.setRowHeight(table.headerRow(0), 40);
        
        table.setColWidth(columnWidths);
       
        // Columns 0, 1, 6 and 7 are COL_SIG_ID, COL_SUBSIG_ID, COL_FIDELITY and COL_BASE_RR; only
        // these get intComparator, the other seven keep the grid's default comparer.
        table.setComparer(0, ComponentUtils.intComparator);
        table.setComparer(1, ComponentUtils.intComparator);
        table.setComparer(6, ComponentUtils.intComparator);
        table.setComparer(7, ComponentUtils.intComparator);
    }


}
