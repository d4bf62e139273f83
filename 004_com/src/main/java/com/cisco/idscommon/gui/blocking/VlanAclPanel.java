/*
 * Lays out the VLAN ACL list screen with a BorderLayout: an information label on top, a paged
 * table in the center and a column of Add, Edit and Delete buttons on the right. The widgets are
 * package-private and carry no listeners here, so the screen's behavior lives in other code. The
 * static ID constants give index numbers to that code.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.widgets.DMCommonLinkWrappingLabel;
import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.PagedTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Panel;

public class VlanAclPanel extends Panel {
    DMCommonLinkWrappingLabel infoLabel;
    PagedTable vlanTable;
    DialogButton addButton;
    DialogButton editButton;
    DialogButton deleteButton;
    LayoutPanel topPanel;
    LayoutPanel centerPanel;
    LayoutPanel buttonPanel;
    BorderLayout topLayout;
    BorderLayout centerLayout;
    FlowLayout buttonLayout;
    BorderLayout mainLayout;

    /**
     * The header array and the alignment array match by index: the VLAN ID column is
     * right-aligned, and the device and ACL columns are left-aligned.
     */
    private static final String[] columnNames = { "Cat 6K Blocking Device","VLAN ID", "Pre-Block VACL", "Post-Block VACL" };
    private static final String[] columnAlignments = { "Left", "Right", "Left", "Left" };

    public VlanAclPanel() {
        infoLabel = new DMCommonLinkWrappingLabel();
        vlanTable = new com.cisco.dmcommon.gui.widgets.PagedTable();
        addButton = new DialogButton();
        editButton = new DialogButton();
        deleteButton = new DialogButton();
        topPanel = new LayoutPanel();
        centerPanel = new LayoutPanel();
        buttonPanel = new LayoutPanel();
        topLayout = new BorderLayout();
        centerLayout = new BorderLayout();
        buttonLayout = new FlowLayout();
        mainLayout = new BorderLayout();
        try {
            buildLayout();
        } catch (Exception e) { e.printStackTrace(); }
    }
    private void buildLayout() throws Exception {
        setLayout(mainLayout);
        topPanel.setMode(3);
        topPanel.setBottomMargin(10);
        topPanel.getContentPanel().setLayout(topLayout);
        topPanel.setSize(0, 40);
        // The label text holds an HTML anchor whose href is a context path rather than a web
        // address.
        infoLabel.setText("Identify the VLAN and VACLs on the <a href='Context!Configuration!Features!IPS!Blocking!Blocking Devices'>blocking device</a> to be managed by the sensor.");
        topPanel.getContentPanel().add(infoLabel, BorderLayout.CENTER);
        centerPanel.setMode(3);
        centerPanel.setTopMargin(10);
        centerPanel.setBottomMargin(10);
        centerPanel.getContentPanel().setLayout(centerLayout);
        vlanTable.setHeaders(columnNames);
        vlanTable.setColumnAlignments(columnAlignments);
        centerPanel.getContentPanel().add(vlanTable, BorderLayout.CENTER);
        // The vertical gap spaces the stacked buttons 10 px apart within the east panel.
        buttonLayout.setVgap(10);
        buttonPanel.setMode(3);
        buttonPanel.setSize(120, 0);
        buttonPanel.getContentPanel().setLayout(buttonLayout);
        addButton.setLabel("Add");
        editButton.setLabel("Edit");
        deleteButton.setLabel("Delete");
        buttonPanel.getContentPanel().add(addButton);
        buttonPanel.getContentPanel().add(editButton);
        buttonPanel.getContentPanel().add(deleteButton);
        // North, center and east placement lets the table take any space left over when the panel
        // is resized.
        add(topPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.EAST);
    }

    /**
     * Static initializers run in declaration order, so the post-increments yield ID_VLAN 0,
     * ID_VLAN_ID 1, ID_PRE_BLOCK 2 and ID_COUNT 3; inserting a constant renumbers every constant
     * that follows it.
     */
    static private int nextId = 0;
    public static final int ID_VLAN = nextId++;
    public static final int ID_VLAN_ID = nextId++;
    public static final int ID_PRE_BLOCK = nextId++;
    public static final int ID_COUNT = nextId;
}
