/*
 * Shows IGMP settings in a fixed-position layout: a description line, a table in a scroll pane and
 * one Edit button to its right. Through ToolbarButtons it offers only the Edit button and the
 * table; the add and delete buttons come back as null.
 */
package com.cisco.pdm.multicast;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

public class IgmpGroupsPanel extends JPanel implements ToolbarButtons {

    WrappingLabel descriptionLabel = new WrappingLabel();

    EnhancedTable table = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(table);
    
    JButton editButton = new JButton();

    public IgmpGroupsPanel() {
        try {
            initLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initLayout() throws Exception {
        // With a null layout, every child is placed by the absolute bounds set below, inside a 580
        // by 380 panel.
        setLayout(null);
        setSize(new Dimension(580, 380));
        descriptionLabel.setText("Configure Internet Group Management Protocol (IGMP) parameters.");
        descriptionLabel.setBounds(new Rectangle(11, 9, 492, 24));
        scrollPane.setBounds(12, 40, 492, 300);
        add(scrollPane);
        add(editButton);
        editButton.setText("Edit");
        editButton.setBounds(new Rectangle(510, 40, 65, 28));
        // Edit starts disabled because no table row is selected yet.
        editButton.setEnabled(false);
        add(descriptionLabel);
    }

    @Override
    public AbstractButton getAddButton() {
        // There is no add button on this panel, so this returns null and callers must allow for
        // it.
        return null;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return null;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    @Override
    public EnhancedTable getTable() {
        return table;
    }

}
