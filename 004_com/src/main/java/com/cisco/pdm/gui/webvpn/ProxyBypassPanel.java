/*
 * Fixed-position Swing panel with a description line, a scrollable DMTable and Add, Edit and
 * Delete buttons stacked to the table's right. As a TableButtonProvider it hands its table and
 * buttons to other code through getters and has no handling of its own.
 */
package com.cisco.pdm.gui.webvpn;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.pdm.gui.m.table.TableButtonProvider;

public class ProxyBypassPanel extends JPanel implements TableButtonProvider
{
    JLabel descriptionLabel = new JLabel();
    DMTable table = new DMTable();
    JScrollPane tableScroll = new JScrollPane(table);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");

    public ProxyBypassPanel()
    {
        try {
            // Exceptions from initComponents are printed, not thrown, so the constructor always
            // returns a panel.
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception
    {
        this.setSize(new Dimension(598, 380));
        descriptionLabel.setText("Configure proxy bypass and proxy rewrite options.");
        descriptionLabel.setBounds(new Rectangle(11, 0, 282, 28));
        this.setLayout(null);
        // The table spans x 11 to 472, and the buttons sit at x 495 from the table's top at y 40.
        tableScroll.setBounds(new Rectangle(11, 40, 461, 279));
        addButton.setBounds(new Rectangle(495, 40, 74, 28));
        // Edit and Delete start disabled, leaving Add as the only enabled button when the panel is
        // built.
        editButton.setEnabled(false);
        editButton.setBounds(new Rectangle(495, 85, 74, 28));
        deleteButton.setEnabled(false);
        deleteButton.setBounds(new Rectangle(495, 131, 74, 28));
        this.add(descriptionLabel, null);
        this.add(tableScroll, null);
        this.add(addButton, null);
        this.add(editButton, null);
        this.add(deleteButton, null);
    }

    public JButton getInsertButton()
    {
        return addButton;
    }

    public JButton getDeleteButton()
    {
        return deleteButton;
    }

    public JButton getAddButton()
    {
        return editButton;
    }

    public DMTable getTable()
    {
        return table;
    }
}
