/*
 * Lays out a list-name editor with absolute positions. A "List Name:" label and text field sit on
 * top, with a scrollable table below and Add, Edit and Delete buttons to its right. Edit and
 * Delete start disabled. The widgets are package-visible fields left for other code to fill and
 * wire.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ListNamePanel extends JPanel 
{
    JTextField nameField = new JTextField();
    JLabel nameLabel = new JLabel();
    
    EnhancedTable table = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(table);
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    
    public ListNamePanel()
    {
        try
        {
            layoutComponents();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }
    
    void layoutComponents() throws Exception
    {
        // With a null layout, every component needs the explicit bounds set below.
        this.setLayout(null);
        this.setSize( new Dimension( 650, 280 ) );
        // The fixed 650x280 size is also made the preferred size, so a parent layout that asks for
        // it gets these dimensions.
        this.setPreferredSize( this.getSize() );
        
        nameLabel.setText("List Name:");
        nameLabel.setBounds( new Rectangle( 24, 22, 69, 24 ) );

        
        nameField.setText("");
        // The field runs from x 98 to 98 + 433 = 531, the same right edge as the table below.
        nameField.setBounds( new Rectangle( 98, 22, 433, 24 ) );
        
        addButton.setText("Add");
        // The buttons form a column at x 551, 37 pixels apart (y 68, 105, 142), just right of the
        // table.
        addButton.setBounds( new Rectangle( 551, 68, 80, 28 ) );
        
        editButton.setText("Edit");
        editButton.setEnabled(false);
        editButton.setBounds( new Rectangle( 551, 105, 80, 28 ) );
        
        deleteButton.setText("Delete");
        deleteButton.setEnabled(false);
        deleteButton.setBounds( new Rectangle( 551, 142, 80, 28 ) );
        
        // The table spans x 24 to 24 + 507 = 531, lining up with the label's left edge and the
        // name field's right edge.
        scrollPane.setBounds( new Rectangle( 24, 69, 507, 188 ) );
        
        this.add(nameField);
        this.add(nameLabel);
        this.add(scrollPane);
        this.add(addButton);
        this.add(editButton);
        this.add(deleteButton);
    }
}
