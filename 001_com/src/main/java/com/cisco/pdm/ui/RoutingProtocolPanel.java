/*
 * Fixed-position panel holding a table and Add, Edit and Delete buttons. It exposes them through
 * the ToolbarButtons getters so another class can attach data and actions; nothing is wired up
 * here.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class RoutingProtocolPanel extends JPanel implements ToolbarButtons {

    EnhancedTable ripTable = new EnhancedTable();

    JScrollPane tableScroll = new JScrollPane(ripTable);

    JLabel descriptionLabel = new JLabel();

    JButton addButton = new JButton();

    JButton editButton = new JButton();

    JButton deleteButton = new JButton();

    public RoutingProtocolPanel() {

        // Layout exceptions are printed and swallowed, which can leave a partly built panel.
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initComponents() throws Exception {

        // With a null layout every child needs explicit bounds. The table spans x 12 to 492, and
        // the buttons form a column at x 500 with tops at 50, 86 and 126, each 75 by 28, inside
        // the 580 by 380 panel.
        setLayout(null);
        setSize(new Dimension(580, 380));
        add(tableScroll);
        tableScroll.setBounds(12, 50, 480, 280);
        descriptionLabel.setText("Specify Routing Information Protocol parameters.");
        add(descriptionLabel);
        descriptionLabel.setBounds(12, 0, 300, 40);
        addButton.setText("Add");
        add(addButton);
        addButton.setBounds(new Rectangle(500, 50, 75, 28));
        editButton.setText("Edit");
        add(editButton);
        editButton.setBounds(new Rectangle(500, 86, 75, 28));
        deleteButton.setText("Delete");
        add(deleteButton);
        deleteButton.setBounds(500, 126, 75, 28);
    }

    @Override
    public EnhancedTable getTable() {
        return ripTable;
    }

    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }

}
