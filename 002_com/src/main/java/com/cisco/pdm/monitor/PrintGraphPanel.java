/*
 * Lays out a fixed 450 by 230 panel with absolute positions: wrapped instructions, a "Graph/Table
 * Name" label beside a selector combo box, and Print and Cancel buttons. The fields are
 * package-private, and no items or listeners are added here.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.WrappedLabel;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PrintGraphPanel
    extends JPanel
{
  WrappedLabel  description    = new WrappedLabel();
  JButton       printButton    = new JButton();
  JButton       cancelButton   = new JButton();
  JComboBox     graphSelector  = new JComboBox();
  JLabel        nameLabel      = new JLabel();

    public PrintGraphPanel()
    {
        initComponents();
    }

    private void initComponents()
    {
        // With a null layout, each child is sized only by the setBounds call that follows its add.
        setLayout(null);
        setSize(450,230);

        description.setText("Select name of the graph or table to be printed from the choice list and click the Print button.");
        add(description);
        description.setBounds(30,25,378,50);

        printButton.setText("Print");
        add(printButton);
        // Both buttons sit at y 160, with their left edges 150 pixels apart.
        printButton.setBounds(100,160,100,28);

        cancelButton.setText("Cancel");
        add(cancelButton);
        cancelButton.setBounds(250,160,100,28);

        add( graphSelector );
        graphSelector.setBounds(180,90,200,25);

        nameLabel.setText("Graph/Table Name");
        add( nameLabel );
        nameLabel.setBounds(30,89,120,28);
   }
}
