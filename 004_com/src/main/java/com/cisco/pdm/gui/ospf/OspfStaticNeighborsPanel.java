/*
 * Lays out, at fixed pixel positions, a static neighbors page: a description label above a
 * neighbor table, with Add, Edit and Delete buttons stacked to the table's right. Only layout
 * happens here; no listeners, table headers or data are set.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class OspfStaticNeighborsPanel extends Panel {
    Button addButton = new Button();
    Button editButton = new Button();
    Button deleteButton = new Button();
    BorderedPanel neighborGroup = new BorderedPanel();
    AlignedLabel descriptionLabel = new AlignedLabel();
    SimpleWidget neighborTable = new SimpleWidget();

    /**
     * Constructor for the OspfStaticNeighborsPanel object
     */
    public OspfStaticNeighborsPanel() {
        // Exceptions from initComponents are only printed, so the panel is still created, perhaps
        // partly built.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // Align all children as specified
        this.setLayout(null);

        // Set the size of the panel
        this.setSize(580, 380);

        descriptionLabel.setText("Define static neighbors on the point-to-point non-broadcast interface. A static route must be created to reach the statically defined neighbor.");
        descriptionLabel.setBounds(new Rectangle(35, 15, 528, 34));
        this.add(descriptionLabel);

        // The table spans x 50 to 471, leaving x 484 to 554 for the buttons, which step down about
        // 34 pixels each from y 59.
        neighborTable.setBounds(50, 55, 421, 309);
        this.add(neighborTable);

        addButton.setLabel("Add");
        addButton.setBounds(new Rectangle(484, 59, 70, 24));
        this.add(addButton);

        editButton.setLabel("Edit");
        editButton.setBounds(new Rectangle(484, 93, 70, 24));
        this.add(editButton);

        deleteButton.setLabel("Delete");
        this.add(deleteButton);
        deleteButton.setBounds(new Rectangle(484, 128, 70, 24));
    }
}
