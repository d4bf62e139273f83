/*
 * Builds a passive AWT view for the hosts that act as master blocking sensor. It has a plain
 * aligned description label, a four-column paged table, and Add, Edit and Delete buttons, all
 * assembled once by the constructor. The view attaches no listeners and holds no data. The table
 * and buttons are reached from the same package through the package-access fields and the public
 * column indexes.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.PagedTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

public class MasterBlockingSensorPanel
        extends Panel {

    // components
    AlignedLabel masterDescriptionLabel = new AlignedLabel();
    PagedTable hostTable = new PagedTable();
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
    private static final String[] COLUMN_NAMES = {"IP Address", "Port", "Username", "TLS Used"};
    /**
     * Kept in the same order as COLUMN_NAMES: Port is right aligned like a number, TLS Used is
     * centred, and the two text columns are left aligned.
     */
    private static final String[] COLUMN_ALIGNMENTS = {"Left", "Right", "Left", "Center"};

    // column indexes
    private static int constantCounter = 0;
    /**
     * Indexes follow header order through the shared counter: IP 0, Port 1, Username 2.
     */
    public static final int IP_COLUMN = constantCounter++;
    public static final int PORT_COLUMN = constantCounter++;
    public static final int USERNAME_COLUMN = constantCounter++;
    /**
     * The last constant takes the counter without incrementing, so TLS is 3, the final of the four
     * headers.
     */
    public static final int TLS_COLUMN = constantCounter;

    /**
     * Constructor
     */
    public MasterBlockingSensorPanel() {
        // An exception while building the layout is printed and swallowed, so the panel is still
        // returned.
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
        setLayout(mainLayout);

        topPanel.setMode(3);
        topPanel.setInnerLeft(10);
        topPanel.getContentPanel().setLayout(topLayout);
        // The top band is 40 high. Unlike the sibling panels, the description is a plain
        // AlignedLabel with no links.
        topPanel.setSize(0, 40);

        masterDescriptionLabel.setText("Multiple sensors can send blocking requests to a specified master "
                + "blocking sensor, which controls one or more devices. Specify the host or hosts that serve as "
                + "the master blocking sensor.");
        topPanel.getContentPanel().add(masterDescriptionLabel, BorderLayout.CENTER);

        centerPanel.setMode(3);
        centerPanel.setInnerTop(10);
        centerPanel.setInnerLeft(10);
        centerPanel.getContentPanel().setLayout(centerLayout);
        // Headers go in before alignments, four entries each.
        hostTable.setHeaders(COLUMN_NAMES);
        hostTable.setColumnAlignments(COLUMN_ALIGNMENTS);
        centerPanel.getContentPanel().add(hostTable, BorderLayout.CENTER);

        buttonLayout.setVgap(10);
        buttonPanel.setMode(3);
        buttonPanel.setSize(120,0);
        buttonPanel.getContentPanel().setLayout(buttonLayout);
        addButton.setLabel("Add");
        editButton.setLabel("Edit");
        deleteButton.setLabel("Delete");
        buttonPanel.getContentPanel().add(addButton);
        buttonPanel.getContentPanel().add(editButton);
        buttonPanel.getContentPanel().add(deleteButton);

        // Under BorderLayout the host table in CENTER takes the space left by the NORTH
        // description and the EAST buttons.
        this.add(topPanel, BorderLayout.NORTH);
        this.add(centerPanel, BorderLayout.CENTER);
        this.add(buttonPanel, BorderLayout.EAST);
    }

} // end class
