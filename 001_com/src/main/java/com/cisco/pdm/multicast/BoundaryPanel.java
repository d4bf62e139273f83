/*
 * A fixed-layout Swing view for multicast boundary settings per interface: a description label, a
 * scrollable table and a single Edit button placed at absolute positions. Models and listeners are
 * not attached here.
 */
package com.cisco.pdm.multicast;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.widgets.WrappingLabel;

public class BoundaryPanel extends JPanel
{
WrappingLabel descriptionLabel = new WrappingLabel();
EnhancedTable table = new EnhancedTable();
JScrollPane scrollPane = new JScrollPane(table);
JButton editButton = new JButton();

public BoundaryPanel()
    {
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
    // A null layout means each child added below needs explicit bounds to be visible.
    setLayout(null);
    setSize(new Dimension(580,380));
    scrollPane.setBounds(11,40,445,300);
    descriptionLabel.setText("Configure Boundary for administratively scoped multicast addresses for each interface.");
    descriptionLabel.setBounds(new Rectangle(11,9,528,24));
    editButton.setText("Edit");
    // Unlike the other panels' row-dependent buttons, Edit starts enabled.
    editButton.setBounds(new Rectangle(466,41,110,28));
    add(scrollPane);
    add(descriptionLabel);
    add(editButton);
    }
}
