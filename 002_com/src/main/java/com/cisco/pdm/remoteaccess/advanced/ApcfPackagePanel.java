/*
 * Lays out a fixed-position panel with a description, a scrolling ListTable, and a column of Add,
 * Edit, Delete, Move Up and Move Down buttons to its right. Only the layout is set here. The table
 * and buttons are package-private fields with no listeners attached, so classes in the same
 * package fill the table and handle the button clicks.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.common.swing.components.table.ListTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ApcfPackagePanel extends JPanel
{
    JLabel descriptionLabel = new JLabel();
    ListTable table = new ListTable();
    JScrollPane  tableScroll = new JScrollPane(table);
    JButton addButton  = new JButton("Add");
    JButton editButton = new JButton("Edit");;
    JButton deleteButton  = new JButton("Delete");;
    JButton moveUpButton  = new JButton();
    JButton moveDownButton  = new JButton();

    /**
     * Any exception from initComponents is printed and swallowed, so the constructor can return a
     * partly built panel instead of failing.
     */
    public ApcfPackagePanel() {
        try
        {
            initComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();

        }
    }

    private void initComponents() throws Exception
    {
        this.setSize(new Dimension(592, 380));
        descriptionLabel.setText("Configure Application Profile Customization Framework (APCF) packages.");
        descriptionLabel.setBounds(new Rectangle(8, 4, 437, 28));
        // With a null layout each child appears only at the bounds set on it, so every component
        // added below needs its own setBounds call or it stays at zero size.
        this.setLayout(null);
        tableScroll.setColumnHeader(null);
        this.add(descriptionLabel, null);
        this.add(tableScroll, null);
        this.add(addButton, null);
        this.add(moveUpButton, null);
        this.add(moveDownButton, null);
        this.add(editButton, null);
        this.add(deleteButton, null);
        // Buttons share x=478 and a 99x27 size, stacked roughly 43-44 pixels apart from y=56,
        // level with the top of the table.
        tableScroll.setBounds(new Rectangle(8, 56, 455, 286));
        addButton.setBounds(new Rectangle(478, 56, 99, 27));
        editButton.setBounds(new Rectangle(478, 100, 99, 27));
        deleteButton.setBounds(new Rectangle(478, 143, 99, 27));
        moveUpButton.setBounds(new Rectangle(478, 187, 99, 27));
        moveUpButton.setText("Move Up");
        moveDownButton.setBounds(new Rectangle(478, 230, 99, 27));
        moveDownButton.setText("Move Down");
    }

}
