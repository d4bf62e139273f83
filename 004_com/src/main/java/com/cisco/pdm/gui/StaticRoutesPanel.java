/*
 * Lays out a static route table with a description above it and Add, Edit and Delete buttons to
 * its right. GridBagLayout lets the table grow with the panel. The table's columns depend on
 * AppContext.isTransparentMode(): in transparent mode the Tunneled column is left out.
 * initComponents runs once from the constructor, and any exception is only printed.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

/** Panel for configuring static routes.
 */
public class StaticRoutesPanel extends Panel
{
    GridBagLayout layout = new GridBagLayout();
    Panel buttonPanel = new Panel();
    SimpleWidget routesTable = new SimpleWidget();
    Button addButton = new java.awt.Button();
    Button editButton = new java.awt.Button();
    Button deleteButton = new java.awt.Button();
    Label descriptionLabel = new java.awt.Label();

  public StaticRoutesPanel()
  {
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception
  {
    this.setSize(580, 380);

    this.setLayout(layout);

    routesTable.setAllowSorting(false);
    // Headers and alignments must be the same length: 5 in transparent mode, 6 otherwise, with the
    // extra column centered.
    if (AppContext.isTransparentMode()) {
        String[] headerStrings = { "Interface", "IP Address",
            "   Netmask  ", "Gateway IP", "Metric"};
        routesTable.setColumnAlignments(
            new String[]{"Left", "Left", "Left", "Left", "Right"});
        routesTable.setHeaders(headerStrings);
    } else {

        String[] headerStrings = { "Interface", "IP Address",
            "   Netmask  ", "Gateway IP", "Metric", "Tunneled" };
        routesTable.setColumnAlignments(new String[]{"Left", "Left", "Left",
                                                     "Left", "Right", "Center"});

      routesTable.setHeaders(headerStrings);
    }

    // The button panel has its own null layout. Buttons are 25 high and 37 apart, so Delete ends
    // at y=99 inside the 130-high panel.
    buttonPanel.setLayout(null);
    buttonPanel.setSize(100, 130);

    addButton.setLabel("Add");
    addButton.setBounds(14, 0, 70, 25);
    editButton.setLabel("Edit");
    editButton.setBounds(14, 37, 70, 25);
    deleteButton.setLabel("Delete");
    deleteButton.setBounds(14, 74, 70, 25);

    buttonPanel.add(addButton);
    buttonPanel.add(editButton);
    buttonPanel.add(deleteButton);

    // The description is at cell (0,0). The table is at (0,1) with weight 1.0 both ways and fill
    // BOTH, so it takes all extra space. The buttons are at (1,1) with no weight, anchored
    // top-left beside the table.
    add(descriptionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE,
        new java.awt.Insets(0, 10, 20, 0), 0, 0));
    descriptionLabel.setText("Specify static routes.");
    add(routesTable, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
        java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.BOTH,
        new java.awt.Insets(0, 12, 20, 10), 0, 0));
    add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
        java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE,
        new java.awt.Insets(0, 0, 0, 12), 0, 0));
    // sortByDefault is called on positions 1 to 3, which are the IP address, netmask and gateway
    // columns counted from zero in both header layouts.
    routesTable.sortByDefault(1);
    routesTable.sortByDefault(2);
    routesTable.sortByDefault(3);

    // Connects the table to editButton through forwardButtonEvents.
    routesTable.forwardButtonEvents(editButton);

  }
}
