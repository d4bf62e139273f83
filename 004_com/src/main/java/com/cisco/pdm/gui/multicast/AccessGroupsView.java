/*
 * Builds a fixed-size access group panel with absolute layout: a description label, a four-column
 * table and a column of five buttons to its right. The fields are created at declaration, and
 * initComponents sets their text, headers and bounds, then adds them. The constructor calls
 * initComponents, and any exception it throws is printed rather than passed on, so construction
 * still completes. Of the buttons only Add starts enabled; nothing in this class enables the
 * others.
 */
package com.cisco.pdm.gui.multicast;

import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;

/**
 * The view AccessGroupsPanel builds and reads: the access group table (interface, action,
 * multicast group address, netmask) with insert, add, edit and delete buttons. Laid out like
 * InterfaceGroupsPanel.
 */
public class AccessGroupsView extends Panel {
    AlignedLabel descriptionLabel = new AlignedLabel();
    SimpleWidget accessGroupsTable = new SimpleWidget();
    Button insertBeforeButton = new Button();
    Button insertAfterButton = new Button();
    Button addButton = new Button();
    Button editButton = new Button();
    Button deleteButton = new Button();

    public AccessGroupsView() {
        try  {
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception  {
        // With no layout manager, the setBounds rectangles below are used exactly as given.
        setLayout(null);
        setSize(586,404);
        descriptionLabel.setText("Configure access groups that control which multicast groups hosts on an interface can join.");
        descriptionLabel.setBounds(new Rectangle(11,9,528,24));
        accessGroupsTable.setHeaders(new String[] {"Interface","Action","Multicast Group Address","Netmask"});
        // Four entries, one for each header above.
        accessGroupsTable.setColumnNames(new String[] {"110","83","140","110"});
        accessGroupsTable.setColumnAlignments(new String[] {"Left","Left","Left","Left"});
        accessGroupsTable.setBounds(new Rectangle(11,40,445,300));
        accessGroupsTable.setSelectionMode(0);
        insertBeforeButton.setLabel("Insert Before");
        insertBeforeButton.setBounds(new Rectangle(473,41,86,28));
        insertBeforeButton.setEnabled(false);
        insertAfterButton.setLabel("Insert After");
        insertAfterButton.setBounds(new Rectangle(473,81,86,28));
        insertAfterButton.setEnabled(false);
        addButton.setLabel("Add");
        addButton.setBounds(new Rectangle(473,122,86,28));
        editButton.setLabel("Edit");
        editButton.setBounds(new Rectangle(473,163,86,28));
        editButton.setEnabled(false);
        deleteButton.setLabel("Delete");
        deleteButton.setBounds(new Rectangle(473,201,86,28));
        deleteButton.setEnabled(false);
        this.add(accessGroupsTable, null);
        this.add(descriptionLabel, null);
        this.add(insertBeforeButton, null);
        this.add(insertAfterButton, null);
        this.add(addButton, null);
        this.add(editButton, null);
        this.add(deleteButton, null);
        // Called after the table and buttons have been added to the panel.
        accessGroupsTable.forwardButtonEvents(editButton);
    }
}
