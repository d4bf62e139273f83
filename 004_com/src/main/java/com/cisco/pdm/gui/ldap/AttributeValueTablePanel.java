/*
 * Lays out the value-map table with Add, Edit and Delete buttons stacked to its right, using fixed
 * bounds and a null layout. AttributeMapTabController wires these package-private fields into its
 * table buttons.
 */
package com.cisco.pdm.gui.ldap;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dmcommon.gui.widgets.table.DMTable;

public class AttributeValueTablePanel extends JPanel {
    DMTable table = new DMTable();
    JScrollPane tableScroll = new JScrollPane(table);
    JButton addButton = new JButton();
    JButton deleteButton = new JButton();
    JButton editButton = new JButton();


    public AttributeValueTablePanel() {
        try {
            buildLayout();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {

        tableScroll.setBounds(new Rectangle(40, 20, 640, 270));

        // The buttons sit 38 pixels apart at x 700, with Add at y 27, Edit at 65 and Delete at
        // 103, beside a table that ends at x 680.
        deleteButton.setBounds(new Rectangle(700, 103, 75, 25));
        // Edit and Delete start disabled. Add starts enabled, although the controller turns it off
        // once every mapped name has a value map.
        deleteButton.setEnabled(false);
        deleteButton.setText("Delete");

        editButton.setBounds(new Rectangle(700, 65, 75, 25));
        editButton.setEnabled(false);
        editButton.setText("Edit");

        addButton.setBounds(new Rectangle(700, 27, 75, 25));
        addButton.setText("Add");

        add(tableScroll);
        add(addButton);
        add(editButton);
        add(deleteButton);

        setLayout(null);
        setSize(new Dimension(800, 300));
    }
}
