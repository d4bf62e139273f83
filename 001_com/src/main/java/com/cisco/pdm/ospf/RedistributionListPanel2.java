/*
 * Lays out a list page for OSPF-to-OSPF redistribution rules: a description line, a scrollable
 * EnhancedTable and Add, Edit and Delete buttons stacked to its right. The ToolbarButtons getters
 * return these same button and table instances, and no actions are attached to them here. Every
 * component is placed by absolute bounds.
 */
package com.cisco.pdm.ospf;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.widgets.WrappingLabel;

public class RedistributionListPanel2 extends JPanel implements ToolbarButtons {

    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    WrappingLabel descriptionLabel = new WrappingLabel();
    EnhancedTable routeTable = new EnhancedTable();
    /**
     * The scroll pane wraps routeTable at initialisation, so the table returned by getTable is the
     * one shown inside it.
     */
    JScrollPane scrollPane = new JScrollPane(routeTable);

    public RedistributionListPanel2() {
        try {
            // Any exception from buildUi is printed and swallowed, leaving a possibly incomplete
            // panel.
            buildUi();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildUi() throws Exception {
        setLayout(null);
        setSize(new Dimension(580, 380));
        descriptionLabel.setText(
                "Define the conditions for redistributing routes from one OSPF process to another.");
        add(descriptionLabel);
        descriptionLabel.setBounds(14, 9, 528, 24);
        add(scrollPane);
        scrollPane.setBounds(10, 45, 480, 300);

        addButton.setText("Add");
        add(addButton);
        // The buttons sit at x 504, clear of the table's right edge at 10+480=490, and step down
        // 36 pixels each: y 45, 81, 117.
        addButton.setBounds(504, 45, 70, 24);
        editButton.setText("Edit");
        add(editButton);
        editButton.setBounds(504, 81, 70, 24);
        deleteButton.setText("Delete");
        add(deleteButton);
        deleteButton.setBounds(504, 117, 70, 24);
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
        return routeTable;
    }

}
