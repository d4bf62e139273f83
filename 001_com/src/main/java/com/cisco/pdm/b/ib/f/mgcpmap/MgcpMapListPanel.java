/*
 * Fixed-size panel for the map list, holding a description label, the map table with Add, Edit and
 * Delete stacked to its right, and the group table below. Every child is placed in pixels within
 * 580 by 380, so the tables do not stretch with the window. Edit and Delete start disabled. The
 * getters hand the map table and its buttons over through ToolbarButtons, while MgcpMapListPage
 * reads groupTable as a package-private field.
 */
package com.cisco.pdm.b.ib.f.mgcpmap;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MgcpMapListPanel extends JPanel implements ToolbarButtons {
    WrappingLabel descriptionLabel = new WrappingLabel();
    EnhancedTable mapTable = new EnhancedTable();
    JScrollPane mapScroll = new JScrollPane(mapTable);
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    EnhancedTable groupTable = new EnhancedTable();
    JScrollPane groupScroll = new JScrollPane(groupTable);
    
    public MgcpMapListPanel() {
        try  {
            buildUi();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildUi() throws Exception {
        // With no layout manager, each child shows only at the bounds set below, so a new
        // component needs its own setBounds.
        this.setLayout(null);
        this.setSize(new Dimension(580, 380));
        descriptionLabel.setText("Define MGCP maps and configure their properties.  The bottom table shows MGCP groups associated with the map selected.");
        descriptionLabel.setBounds(new Rectangle(20, 0, 462, 35));
        this.add(descriptionLabel);

        mapScroll.setBounds(new Rectangle(20, 45, 462, 150));
        this.add(mapScroll);
        addButton.setText("Add");
        // Buttons sit 35 px apart (45, 80, 115), each 28 px high, at x 490, just right of the map
        // table, which ends at x 482.
        addButton.setBounds(new Rectangle(490, 45, 80, 28));
        this.add(addButton);

        editButton.setBounds(new Rectangle(490, 80, 80, 28));
        editButton.setEnabled(false);
        editButton.setText("Edit");
        this.add(editButton);
        deleteButton.setBounds(new Rectangle(490, 115, 80, 28));
        deleteButton.setEnabled(false);
        deleteButton.setText("Delete");
        this.add(deleteButton);
        
        // The map table spans y 45 to 195, so the group table starts 5 px below it and reaches the
        // panel's 380 px bottom.
        groupScroll.setBounds(new Rectangle(20, 200, 462, 180));
        this.add(groupScroll);
    }

    @Override
    public EnhancedTable getTable() {
        return mapTable;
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
