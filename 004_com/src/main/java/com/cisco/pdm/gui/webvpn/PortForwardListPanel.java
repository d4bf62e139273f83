/*
 * Builds the editor panel for one port forwarding list: a list name field with its label, a
 * four-column table of forwards, and Add, Edit and Delete buttons on the right. The layout is
 * absolute, so every component gets fixed pixel bounds inside a 650 by 280 panel. The controls are
 * left package-private so other classes in this package can reach them.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.widgets.MessageBox;
import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class PortForwardListPanel extends Panel {

    PairWidget    nameField = new PairWidget();
    Label         nameLabel = new Label();
    SimpleWidget  portTable = new SimpleWidget();
    MessageBox    addButton = new MessageBox();
    MessageBox    editButton = new MessageBox();
    MessageBox    deleteButton = new MessageBox();

    // Header titles for the columns
    private static final String[] COLUMN_HEADERS = { "Local TCP Port", 
                                                     "Remote Server", 
                                                     "Remote TCP Port",
                                                     "Description" };

    private static final String[] COLUMN_ALIGNMENTS = { 
        "Left", "Left", "Left", "Left" };

    private static final String[] COLUMN_WIDTHS = { "100", "100", "100", 
                                                    "200" };

    // Column variables
    private static int columnCounter = 0;
    /**
     * Indices come from columnCounter, which must be declared above these so it is 0 when they
     * run: local port 0, remote server 1, remote port 2 and description 3, where the last takes
     * the counter without incrementing it.
     */
    public static final int COL_LOCAL_PORT = columnCounter++;
    public static final int COL_REMOTE_SERVER = columnCounter++;
    public static final int COL_REMOTE_PORT = columnCounter++;
    public static final int COL_DESCRIPTION = columnCounter;
    

    //Construct the panel
    public PortForwardListPanel() {
        // Any failure in init is printed and swallowed, so construction never throws but may leave
        // a partly built panel.
        try {
            init();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    //Component initialization
    void init() throws Exception  {
        // With a null layout no layout manager sizes anything, so a component without setBounds
        // would stay at zero size.
        this.setLayout(null);
        this.setSize(new Dimension(650, 280));
        nameLabel.setText("List Name:");
        nameLabel.setBounds(new Rectangle(24, 22, 69, 24));
        nameField.setText("");
        nameField.setBounds(new Rectangle(98, 22, 433, 24));
        addButton.setLabel("Add");
        addButton.setBounds(new Rectangle(551, 68, 80, 28));
        editButton.setLabel("Edit");
        editButton.setBounds(new Rectangle(551, 105, 80, 28));
        deleteButton.setLabel("Delete");
        deleteButton.setBounds(new Rectangle(551, 142, 80, 28));
        this.add(nameField, null);
        this.add(nameLabel, null);
        this.add(portTable, null);
        this.add(editButton, null);
        this.add(addButton, null);
        this.add(deleteButton, null);
        
        portTable.setBounds(new Rectangle(24, 69, 507, 188));
        portTable.setHeaders(COLUMN_HEADERS);
        portTable.setColumnNames(new String[]{ "95", "100", "110", "200" });
        portTable.setColumnAlignments(COLUMN_ALIGNMENTS);

    }
}
