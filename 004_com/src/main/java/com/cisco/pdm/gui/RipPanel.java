/*
 * Builds the Routing Information Protocol settings screen: a description label, a route table
 * widget, and Add, Edit and Delete buttons stacked to its right. initComponents places everything
 * at fixed pixel bounds, sets the alignment of each of the table's six columns, and links the
 * table to the Edit button. No action listeners are attached in this file.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;

/**
 * UI for setting Routing Information Protocol table.
 */
public class RipPanel extends Panel {
    SimpleWidget routeTable = new SimpleWidget();
    Label descriptionLabel = new Label();
    Button addButton = new Button();
    Button editButton = new Button();
    Button deleteButton = new Button();
    
    public RipPanel() {
        // Exceptions from initComponents are printed and swallowed, leaving a possibly partial
        // panel.
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    void initComponents() throws Exception {
        setLayout(null);
        setSize(580,380);
        add(routeTable);
        // The table spans x 12 to 508, so the buttons at x 515 sit just to its right.
        routeTable.setBounds(12,50,496,280);
        descriptionLabel.setText("Specify Routing Information Protocol parameters.");
        add(descriptionLabel);
        descriptionLabel.setBounds(12,0,300,40);
        addButton.setLabel("Add");
        add(addButton);
        addButton.setBounds(515,50,60,28);
        editButton.setLabel("Edit");
        add(editButton);
        editButton.setBounds(515,86,60,28);
        deleteButton.setLabel("Delete");
        add(deleteButton);
        deleteButton.setBounds(515,126,60,28);
        // One alignment per column, six in all; the third and sixth columns are right-aligned.
        routeTable.setColumnAlignments(new String[] {
            "Left", "Left", "Right", "Left", "Left", "Right"
        });
        // Links the table with the Edit button in the same way CommandPrivilegesPage links its
        // command table.
        routeTable.forwardButtonEvents(editButton);
    }
}
