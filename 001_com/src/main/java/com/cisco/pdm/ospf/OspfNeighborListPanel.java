/*
 * Lays out a list screen for static OSPF neighbors: an explanatory label, a table inside a scroll
 * pane, and Add, Edit and Delete buttons stacked to the table's right. Through the ToolbarButtons
 * getters it hands these buttons and the table to other code and attaches no behavior of its own.
 */
package com.cisco.pdm.ospf;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class OspfNeighborListPanel extends JPanel implements ToolbarButtons {
    JButton addButton = new JButton();

    JButton editButton = new JButton();

    JButton deleteButton = new JButton();

    WrappingLabel descriptionLabel = new WrappingLabel();

    EnhancedTable neighborTable = new EnhancedTable();

    JScrollPane tableScrollPane = new JScrollPane(neighborTable);

    /**
     * Exceptions from buildUi are printed and swallowed, which can leave a partly built panel.
     */
    public OspfNeighborListPanel() {
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildUi() throws Exception {
        // Null layout: each component is placed only by its setBounds call. The button column at
        // x=484 starts right of the scroll pane, which ends at 50+421=471, and the buttons sit
        // about 34 pixels apart vertically.
        this.setLayout(null);
        this.setSize(new Dimension(580, 380));
        descriptionLabel
                .setText("Define static neighbors on the point-to-point non-broadcast interface. A static route must be created to reach the statically defined neighbor.");
        descriptionLabel.setBounds(new Rectangle(35, 15, 528, 34));
        this.add(descriptionLabel);
        tableScrollPane.setBounds(50, 55, 421, 309);
        this.add(tableScrollPane);
        addButton.setText("Add");
        addButton.setBounds(new Rectangle(484, 59, 70, 24));
        this.add(addButton);
        editButton.setText("Edit");
        editButton.setBounds(new Rectangle(484, 93, 70, 24));
        this.add(editButton);
        deleteButton.setText("Delete");
        this.add(deleteButton);
        deleteButton.setBounds(new Rectangle(484, 128, 70, 24));
    }

    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    @Override
    public EnhancedTable getTable() {
        return neighborTable;
    }
}
