/*
 * Builds a form for blocking settings, all in the constructor. The top area holds checkboxes and
 * integer fields at fixed positions. Below it sits a titled group with a two-column address/mask
 * table and Add, Edit and Delete buttons on its right. The controls are package-visible fields
 * with no listeners attached here. setRateLimitVisible is the only runtime hook: it hides or shows
 * the rate-limit row and resizes the top area to match.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.PagedTable;
import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * The main BorderLayout puts the top panel North and the never-block group Center, so the group
 * gets the height the top panel leaves.
 */
public class BlockingPropertiesPanel extends Panel
{
    Label descriptionLabel = new Label();
    Checkbox enableBlockingCheckbox = new Checkbox();
    Checkbox allowSensorIpCheckbox = new Checkbox();
    Checkbox logBlockEventsCheckbox = new Checkbox();
    Checkbox enableNvramWriteCheckbox = new Checkbox();
    Checkbox enableAclLoggingCheckbox = new Checkbox();
    Label maxBlockEntriesLabel = new Label();
    /**
     * The three limits are IntegerField inputs, and no range is set on them here.
     */
    IntegerField maxBlockEntriesField = new IntegerField();
    Label maxInterfacesLabel = new Label();
    IntegerField maxInterfacesField = new IntegerField();
    Label maxRateLimitLabel = new Label();
    IntegerField maxRateLimitField = new IntegerField();
    /**
     * Rows are shown under the COLUMN_NAMES headers, and IP_COLUMN and MASK_COLUMN index them.
     */
    PagedTable neverBlockTable = new PagedTable();
    DialogButton addButton = new DialogButton();
    DialogButton editButton = new DialogButton();
    DialogButton deleteButton = new DialogButton();
    /**
     * topPanel holds the settings placed by absolute position. neverBlockPanel is the titled
     * group, and it contains centerPanel (the table) and buttonPanel (the buttons).
     */
    LayoutPanel topPanel = new LayoutPanel();
    LayoutPanel centerPanel = new LayoutPanel();
    LayoutPanel buttonPanel = new LayoutPanel();
    LayoutPanel neverBlockPanel = new LayoutPanel();
    BorderLayout centerLayout = new BorderLayout();
    FlowLayout buttonLayout = new FlowLayout();
    BorderLayout neverBlockLayout = new BorderLayout();
    BorderLayout mainLayout = new BorderLayout();

    /**
     * There is one entry per column, matched by index with COLUMN_ALIGNMENTS and the *_COLUMN
     * constants.
     */
    private final static String [] COLUMN_NAMES =
    {
        "IP Address",
        "Mask"
    };

    private final static String [] COLUMN_ALIGNMENTS =
    {
        "Left",
        "Left"
    };

    /**
     * Static initialisers run in textual order, so constantCounter is 0 when IP_COLUMN reads and
     * post-increments it. That gives IP_COLUMN 0 and MASK_COLUMN 1. A new column needs another
     * post-increment line before the last constant.
     */
    private static int constantCounter = 0;
    public final static int IP_COLUMN = constantCounter++;
    public final static int MASK_COLUMN = constantCounter;

    /**
     * Any exception from building the layout is printed and swallowed, so construction still
     * returns a panel, possibly only partly filled.
     */
    public BlockingPropertiesPanel()
    {
        try
        {
            this.initLayout();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void initLayout() throws Exception
    {
        this.setLayout(this.mainLayout);

        // North Panel ---------------------------------------------------------
        this.topPanel.setMode(3);
        this.topPanel.setInnerLeft(10);
        // With a null layout, every child of the top area is placed only by the setBounds calls
        // below, and nothing resizes them.
        this.topPanel.getContentPanel().setLayout(null);
        // A height of 238 fits six 28-pixel rows spaced 38 apart from y=10. The last row runs from
        // 200 to 228, which leaves a 10-pixel bottom gap. setRateLimitVisible restores this same
        // value.
        this.topPanel.setSize(0, 238);

        this.descriptionLabel.setText(
            "Specify the blocking properties and the addresses the blocking devices should never block.");
        // Rows start at y = 10, 48, 86, 124, 162 and 200, and the second column starts at x = 291.
        this.descriptionLabel.setBounds(new Rectangle(10, 10, 570, 28));

        this.enableBlockingCheckbox.setLabel("Enable blocking");
        this.enableBlockingCheckbox.setBounds(new Rectangle(10, 48, 150, 28));

        this.allowSensorIpCheckbox.setLabel("Allow sensor IP address to be blocked");
        this.allowSensorIpCheckbox.setBounds(new Rectangle(291, 48, 280, 28));

        this.logBlockEventsCheckbox.setLabel("Log all block events and errors");
        this.logBlockEventsCheckbox.setBounds(new Rectangle(10, 86, 280, 28));

        this.enableNvramWriteCheckbox.setLabel("Enable NVRAM write");
        this.enableNvramWriteCheckbox.setBounds(new Rectangle(291, 86, 150, 28));

        this.enableAclLoggingCheckbox.setLabel("Enable ACL logging");
        this.enableAclLoggingCheckbox.setBounds(new Rectangle(10, 124, 150, 28));

        this.maxBlockEntriesLabel.setText("Maximum Block Entries:");
        // Labels are 175 wide, so each field at x=187 sits 2 pixels past the label's right edge
        // (10 + 175 = 185).
        this.maxBlockEntriesLabel.setBounds(new Rectangle(10, 162, 175, 28));
        this.maxBlockEntriesField.setBounds(new Rectangle(187, 162, 75, 28));

        this.maxInterfacesLabel.setText("Maximum Interfaces:");
        this.maxInterfacesLabel.setBounds(new Rectangle(291, 162, 150, 28));
        this.maxInterfacesField.setBounds(new Rectangle(443, 162, 75, 28));

        this.maxRateLimitLabel.setText("Maximum Rate Limit Entries:");
        this.maxRateLimitLabel.setBounds(new Rectangle(10, 200, 175, 28));
        this.maxRateLimitField.setBounds(new Rectangle(187, 200, 75, 28));

        this.topPanel.add(this.descriptionLabel);
        this.topPanel.add(this.enableBlockingCheckbox);
        this.topPanel.add(this.allowSensorIpCheckbox);
        this.topPanel.add(this.logBlockEventsCheckbox);
        this.topPanel.add(this.enableNvramWriteCheckbox);
        this.topPanel.add(this.enableAclLoggingCheckbox);
        this.topPanel.add(this.maxBlockEntriesLabel);
        this.topPanel.add(this.maxBlockEntriesField);
        this.topPanel.add(this.maxInterfacesLabel);
        this.topPanel.add(this.maxInterfacesField);
        this.topPanel.add(this.maxRateLimitLabel);
        this.topPanel.add(this.maxRateLimitField);

        // Never Block Panel ---------------------------------------------------
        this.neverBlockPanel.setTitle("Never Block Addresses");
        this.neverBlockPanel.setOption(0);
        this.neverBlockPanel.setMode(4);
        this.neverBlockPanel.setInnerLeft(10);
        this.neverBlockPanel.setInnerBottom(10);
        this.neverBlockPanel.setLeftMargin(10);
        this.neverBlockPanel.setRightMargin(10);
        // The group's content uses a BorderLayout so centerPanel fills the middle and buttonPanel
        // docks East.
        this.neverBlockPanel.getContentPanel().setLayout(this.neverBlockLayout);

        // Center Panel --------------------------------------------------------
        this.centerPanel.setMode(3);
        this.centerPanel.setInnerTop(10);
        this.centerPanel.setInnerLeft(10);
        this.centerPanel.getContentPanel().setLayout(this.centerLayout);


        this.neverBlockTable.setHeaders(
            BlockingPropertiesPanel.COLUMN_NAMES);

        this.neverBlockTable.setColumnAlignments(
            BlockingPropertiesPanel.COLUMN_ALIGNMENTS);

        // Both columns are passed to sortByDefault in turn, IP first and then mask. PagedTable
        // decides how the second call combines with the first.
        this.neverBlockTable.sortByDefault(
            BlockingPropertiesPanel.IP_COLUMN);

        this.neverBlockTable.sortByDefault(
            BlockingPropertiesPanel.MASK_COLUMN);

        this.centerPanel.getContentPanel().add(this.neverBlockTable, "Center");

        // East Panel ----------------------------------------------------------
        this.buttonLayout.setVgap(10);
        this.buttonPanel.setMode(3);
        this.buttonPanel.setSize(120, 0);
        this.buttonPanel.getContentPanel().setLayout(this.buttonLayout);

        this.addButton.setLabel("Add");
        this.editButton.setLabel("Edit");
        this.deleteButton.setLabel("Delete");
        this.buttonPanel.getContentPanel().add(this.addButton);
        this.buttonPanel.getContentPanel().add(this.editButton);
        this.buttonPanel.getContentPanel().add(this.deleteButton);

        // Assemble the list panel
        this.neverBlockPanel.getContentPanel().add(this.centerPanel, "Center");
        this.neverBlockPanel.getContentPanel().add(this.buttonPanel, "East");

        this.add(this.topPanel, "North");
        this.add(this.neverBlockPanel, "Center");
    }

    /**
     * Hides or shows the rate-limit label and field together and switches the top height between
     * 238 and 200. The difference of 38 is exactly one row. The label's current visibility acts as
     * the state flag, so repeating a call with the same value does nothing.
     */
    public void setRateLimitVisible(boolean visible)
    {
        if (this.maxRateLimitLabel.isVisible() != visible)
        {
            if (visible)
            {
                this.topPanel.setSize(0, 238);
            }
            else
            {
                this.topPanel.setSize(0, 200);
            }

            this.maxRateLimitLabel.setVisible(visible);
            this.maxRateLimitField.setVisible(visible);
        }
    }
}
