/*
 * Builds the multicast group list page with absolute positioning in a 580 by 380 panel. A
 * description label runs across the top, the table sits in a scroll pane on the left, and a column
 * of Insert, Add, Edit and Delete buttons is on the right. Only Add starts enabled.
 */
package com.cisco.pdm.multicast;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MulticastGroupPanel extends JPanel {
    WrappingLabel description = new WrappingLabel();

    EnhancedTable groupTable = new EnhancedTable();
    JScrollPane tableScrollPane = new JScrollPane(groupTable);

    JButton insertButton = new JButton(),
            addButton = new JButton(),
            editButton = new JButton(),
            deleteButton = new JButton();

    public MulticastGroupPanel() {
        // A layout exception is printed and swallowed, so the panel may come back only partly
        // built.
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initLayout() throws Exception {
        setLayout(null);
        // Only setSize is called, unlike FilterRulePanel, so the preferred size is left to Swing's
        // default computation.
        setSize(new Dimension(580, 380));

        tableScrollPane.setBounds(11, 40, 445, 300);

        description.setText("Configure multicast groups that can be joined by hosts serviced by an interface.");
        description.setBounds(new Rectangle(11, 9, 528, 24));

        insertButton.setText("Insert");
        // The buttons share x 465 and are about 41 pixels apart vertically, starting level with
        // the table's top.
        insertButton.setBounds(new Rectangle(465, 41, 110, 28));
        insertButton.setEnabled(false);

        addButton.setText("Add");
        addButton.setBounds(new Rectangle(465, 81, 110, 28));

        editButton.setText("Edit");
        editButton.setBounds(new Rectangle(465, 122, 110, 28));
        editButton.setEnabled(false);

        deleteButton.setText("Delete");
        deleteButton.setBounds(new Rectangle(465, 163, 110, 28));
        deleteButton.setEnabled(false);

        add(tableScrollPane);
        add(description);
        add(insertButton);
        add(addButton);
        add(editButton);
        add(deleteButton);
    }
}
