/*
 * Lays out the multicast routes screen at fixed pixel positions: a four-column route table, with
 * Add, Edit and Delete buttons to its right and a description label above. The fields are
 * package-private, so code in the same package can reach the table and buttons to attach
 * listeners.
 */
package com.cisco.pdm.gui.multicast;

import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;

/**
 * Layout for multicast routes panel.
 */
public class MulticastRoutesView extends Panel {
    SimpleWidget routesTable = new SimpleWidget();
    Button addButton = new Button();
    Button editButton = new Button();
    Button deleteButton = new Button();
    AlignedLabel descriptionLabel = new AlignedLabel();


    public MulticastRoutesView() {
        try {
            // Any failure during layout is only printed, leaving the view partly built.
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // With a null layout, the setBounds calls below decide every component's position and
        // size.
        this.setLayout(null);
        this.setSize(580, 380);
        routesTable.setHeadings(new String[]{"Source Address","Source Interface",
        "Destination Interface","Admin Distance" });
        // One alignment per heading, in the same order; the admin distance column is
        // right-aligned.
        routesTable.setColumnAlignments(new String[]{ "Left","Left","Left","Right"});
        this.add(routesTable);
        routesTable.setBounds(new Rectangle(12, 60, 484, 245));
        addButton.setLabel("Add");
        addButton.setBounds(new Rectangle(503, 60, 70, 24));
        editButton.setLabel("Edit");
        editButton.setBounds(new Rectangle(503, 96, 70, 25));
        deleteButton.setLabel("Delete");
        deleteButton.setBounds(new Rectangle(503, 132, 70, 25));
        descriptionLabel.setText("Specify multicast routes.");
        this.add(descriptionLabel);
        this.add(deleteButton);
        this.add(addButton);
        this.add(editButton);
        descriptionLabel.setBounds(12,20, 372, 36);
        routesTable.sortByDefault(1);
        routesTable.sortByDefault(2);
    }

}
