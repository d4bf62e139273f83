/*
 * Builds an AWT view for listing blocking interfaces, with no behaviour of its own. It has a
 * linked description label on top, a five-column paged table in the centre, and Add, Edit and
 * Delete buttons on the right. The constructor runs buildLayout once. buildLayout sets up each
 * sub-panel and then places the three on the main BorderLayout. No listeners are attached here, so
 * any wiring of the table and buttons has to come from outside, through the package-access fields
 * and the public column-index constants.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.widgets.DMCommonLinkWrappingLabel;
import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.PagedTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Panel;

public class BlockingDevicePanel
        extends Panel {

    // components
    DMCommonLinkWrappingLabel descriptionLabel = new DMCommonLinkWrappingLabel();
    PagedTable interfaceTable = new PagedTable();
    DialogButton addButton = new DialogButton();
    DialogButton editButton = new DialogButton();
    DialogButton deleteButton = new DialogButton();

    // panels and borders
    LayoutPanel topPanel = new LayoutPanel();
    LayoutPanel centerPanel = new LayoutPanel();
    LayoutPanel buttonPanel = new LayoutPanel();
    BorderLayout topLayout = new BorderLayout();
    BorderLayout centerLayout = new BorderLayout();
    FlowLayout buttonLayout = new FlowLayout();
    BorderLayout mainLayout = new BorderLayout();

    // display constants
    private static final String[] COLUMN_NAMES = {"Router Blocking Device", "Blocking Interface", "Direction",
                                                  "Pre-Block ACL", "Post-Block ACL"};
    /**
     * Indexed in step with COLUMN_NAMES: only Direction, index 2, is centred, and the other four
     * columns are left aligned.
     */
    private static final String[] COLUMN_ALIGNMENTS = {"Left", "Left", "Center", "Left", "Left"};

    // column indexes
    private static int constantCounter = 0;
    /**
     * Each constant takes the counter's current value and then bumps it, giving 0 through 3 here.
     * The counter is declared above these lines because static initializers run in source order.
     */
    public static final int ROUTER_COLUMN = constantCounter++;
    public static final int INTERFACE_COLUMN = constantCounter++;
    public static final int DIRECTION_COLUMN = constantCounter++;
    public static final int PRE_BLOCK_ACL_COLUMN = constantCounter++;
    /**
     * The last index reads the counter without incrementing, so it is 4 and matches the fifth
     * header. Adding a column to COLUMN_NAMES also needs a new constant here and a matching entry
     * in COLUMN_ALIGNMENTS.
     */
    public static final int POST_BLOCK_ACL_COLUMN = constantCounter;

    /**
     * Constructor
     */
    public BlockingDevicePanel() {
        // A failure while building the layout is only printed, so construction still succeeds,
        // possibly with a partly assembled panel.
        try{
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////////////
    // PRIVATE METHODS
    ///////////////////////////////////

    private void buildLayout() throws Exception{
        // The main layout is set first because the three sub-panels are added to it by
        // BorderLayout region at the end of this method.
        setLayout(mainLayout);

        topPanel.setMode(3);
        topPanel.setInnerLeft(10);
        topPanel.getContentPanel().setLayout(topLayout);
        topPanel.setSize(0, 40);

        descriptionLabel.setText("Identify the interface and ACLs on the <a href='Context!Configuration!Features!IPS!Blocking!Blocking Devices'>blocking device</a>"
                                   +" to be managed by the sensor.");
        topPanel.getContentPanel().add(descriptionLabel, BorderLayout.CENTER);

        centerPanel.setMode(3);
        centerPanel.setInnerTop(10);
        centerPanel.setInnerLeft(10);
        centerPanel.getContentPanel().setLayout(centerLayout);
        // Headers go in before alignments, and the two arrays both hold five entries, one per
        // column.
        interfaceTable.setHeaders(COLUMN_NAMES);
        interfaceTable.setColumnAlignments(COLUMN_ALIGNMENTS);
        centerPanel.getContentPanel().add(interfaceTable, BorderLayout.CENTER);

        buttonLayout.setVgap(10);
        buttonPanel.setMode(3);
        // The button column is given a fixed width of 120, and the FlowLayout vertical gap of 10
        // spaces the three buttons.
        buttonPanel.setSize(120,0);
        buttonPanel.getContentPanel().setLayout(buttonLayout);
        addButton.setLabel("Add");
        editButton.setLabel("Edit");
        deleteButton.setLabel("Delete");
        buttonPanel.getContentPanel().add(addButton);
        buttonPanel.getContentPanel().add(editButton);
        buttonPanel.getContentPanel().add(deleteButton);

        // Under BorderLayout the table in CENTER takes whatever space the NORTH description band
        // and the EAST button column leave.
        this.add(topPanel, BorderLayout.NORTH);
        this.add(centerPanel, BorderLayout.CENTER);
        this.add(buttonPanel, BorderLayout.EAST);
    }

} // end class
