/*
 * A fixed-layout Swing view for PIM bidirectional neighbor filters: a description label, a
 * scrollable table and a column of Insert, Add, Edit and Delete buttons. It only builds and places
 * the widgets. The table and buttons are package-visible fields, so other code must attach models
 * and listeners.
 */
package com.cisco.pdm.multicast;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.widgets.WrappingLabel;

public class BidirNeighborFilterPanel extends JPanel
{
    WrappingLabel descriptionLabel = new WrappingLabel();
    EnhancedTable table = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(table);
    JButton insertButton = new JButton();
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    public BidirNeighborFilterPanel()
        {
        // Any exception from building the widgets is printed and swallowed, so the panel is still
        // created, possibly with some widgets missing.
        try
            {
            initComponents();
            }
        catch(Exception e)
            {
            e.printStackTrace();
            }
        }

    void initComponents() throws Exception
        {
        // With a null layout, every child needs explicit bounds; a widget added without setBounds
        // would have zero size and stay invisible.
        setLayout(null);
        setSize(new Dimension(580,380));
        scrollPane.setBounds(11,40,445,300);
        descriptionLabel.setText("Configure PIM Bidirectional neighbor filter serviced by an interface.");
        descriptionLabel.setBounds(new Rectangle(11,9,528,24));
        insertButton.setText("Insert");
        insertButton.setBounds(new Rectangle(465,41,110,28));
        // Only Add starts enabled; Insert, Edit and Delete act on a chosen row, and no row is
        // chosen yet.
        insertButton.setEnabled(false);
        addButton.setText("Add");
        addButton.setBounds(new Rectangle(465,81,110,28));
        editButton.setText("Edit");
        editButton.setBounds(new Rectangle(465,122,110,28));
        editButton.setEnabled(false);
        deleteButton.setText("Delete");
        deleteButton.setBounds(new Rectangle(465,163,110,28));
        deleteButton.setEnabled(false);
        add(scrollPane);
        add(descriptionLabel);
        add(insertButton);
        add(addButton);
        add(editButton);
        add(deleteButton);
        }

}
