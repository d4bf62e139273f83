/*
 * Builds a list panel for route redistribution conditions: a table in a scroll pane, a
 * description, and Add, Edit and Delete buttons placed with absolute positioning. It implements
 * ToolbarButtons by returning its table and all three buttons, so shared table code can wire them.
 */
package com.cisco.pdm.rip;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class RedistributionPanel extends JPanel implements ToolbarButtons {

    EnhancedTable ruleTable = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(ruleTable);
    JLabel descriptionLabel = new JLabel();
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();

    /**
     * Layout exceptions are printed and swallowed rather than thrown.
     */
    public RedistributionPanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // Null layout, so every child needs bounds; addButton is positioned twice and the later
        // setBounds call decides where it sits.
        this.setLayout(null);
        this.setSize(new Dimension(587, 380));

        descriptionLabel.setBounds(new Rectangle(12, 0, 450, 40));
        addButton.setBounds(new Rectangle(500, 49, 71, 28));
        this.add(tableScroll);
        tableScroll.setBounds(12, 50, 480, 280);
        descriptionLabel.setText("Configure conditions for redistributing RIP routes.");
        this.add(descriptionLabel);
        addButton.setText("Add");
        addButton.setBounds(new Rectangle(507, 50, 75, 28));
        editButton.setText("Edit");
        editButton.setBounds(new Rectangle(506, 88, 75, 28));
        deleteButton.setText("Delete");
        deleteButton.setBounds(new Rectangle(507, 126, 75, 28));


        this.add(editButton);
        this.add(addButton);
        this.add(deleteButton);

        // Only Add is usable when the panel first appears.
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
    }

    @Override
    public EnhancedTable getTable() {
        return ruleTable;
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
