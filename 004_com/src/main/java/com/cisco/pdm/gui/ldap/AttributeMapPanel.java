/*
 * Builds the list view of attribute maps: a table in a scroll pane, with Add, Edit and Delete
 * buttons stacked to its right, all placed by fixed bounds. The table and buttons are exposed
 * through TableButtonProvider so a table controller can drive them. AttributeMapTab also reads
 * tableScroll's size to split the column widths.
 */
package com.cisco.pdm.gui.ldap;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.pdm.gui.m.table.TableButtonProvider;

public class AttributeMapPanel extends JPanel
        implements TableButtonProvider {
    DMTable table = new DMTable();
    JScrollPane tableScroll = new JScrollPane(table);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    JLabel descriptionLabel = new JLabel("Add and configure attribute map used by LDAP server.");

    public AttributeMapPanel() {
        try {
            buildLayout();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        descriptionLabel.setBounds(new Rectangle(20, 20, 400, 30));
        // This 450-pixel width is what AttributeMapTab divides between the two columns, and it is
        // already set when that constructor runs.
        tableScroll.setBounds(new Rectangle(20, 60, 450, 310));
        addButton.setBounds(new Rectangle(480, 60, 79, 26));
        editButton.setBounds(new Rectangle(480, 100, 79, 26));
        // Edit and Delete start disabled while no row is selected. Add is usable from the start.
        editButton.setEnabled(false);
        deleteButton.setBounds(new Rectangle(480, 140, 79, 26));
        deleteButton.setEnabled(false);

        add(descriptionLabel);
        add(tableScroll);
        add(addButton);
        add(editButton);
        add(deleteButton);

        // With a null layout, each component keeps the bounds given above. No preferred size is
        // set here, only the 580x380 size.
        setLayout(null);
        setSize(new Dimension(580, 380));
    }

    public JButton getInsertButton() {
        return addButton;
    }

    public JButton getDeleteButton() {
        return deleteButton;
    }

    public JButton getAddButton() {
        return editButton;
    }

    public DMTable getTable() {
        return table;
    }
}
