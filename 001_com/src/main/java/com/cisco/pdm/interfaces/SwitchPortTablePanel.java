/*
 * Places a switch port table in the center of a BorderLayout, with a fixed-width column of Add,
 * Edit and Delete buttons to its right. The public fields let callers reach the table and the
 * buttons directly.
 */
package com.cisco.pdm.interfaces;

import com.cisco.dnd.EnhancedTable;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class SwitchPortTablePanel extends JPanel
{


    public EnhancedTable table = new EnhancedTable();
    /**
     * Declared after table, so the table is already built when it is wrapped.
     */
    JScrollPane scrollPane = new JScrollPane(table);
    public JButton addButton = new JButton();
    public JButton editButton = new JButton();
    public JButton deleteButton  = new JButton();

    public SwitchPortTablePanel()
    {
        try
        {
            initLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /** Lays out the table and the button column. */
    void initLayout() throws Exception
    {
        setSize(new Dimension(580, 600));
        setLayout(new BorderLayout(10, 5));
        add(scrollPane, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(null);
        addButton.setText("Add");
        buttonPanel.add(addButton);
        // Buttons are 24 pixels tall and placed 36 pixels apart, which leaves a 12-pixel gap
        // between them.
        addButton.setBounds(0,0,70,24);
        editButton.setText("Edit");
        buttonPanel.add(editButton);
        editButton.setBounds(0,36,70,24);
        deleteButton.setText("Delete");
        buttonPanel.add(deleteButton);
        deleteButton.setBounds(0,72,70,24);
        // With no layout manager, the panel cannot size itself from its buttons. This size sets
        // how wide BorderLayout makes the east column.
        buttonPanel.setPreferredSize(new Dimension(70,300));
        add(buttonPanel, BorderLayout.EAST);

    }

}
