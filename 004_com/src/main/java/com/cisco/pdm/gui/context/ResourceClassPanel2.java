package com.cisco.pdm.gui.context;

import com.cisco.pdm.gui.widgets.BeanPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import tea.set.SuperGrid;
import tea.set.ScrollPane2;

/**
  * Lists resource classes, with buttons to
  * add, edit and delete them.
  */
public class ResourceClassPanel2 extends BorderedPanel {

  AlignedLabel descriptionLabel = new
     AlignedLabel("Define resource classes which limit context " +
		  "resources.  After you define the resources, you " +
		  "will need to associate these classes with their " +
		  "respective contexts.");

  // Button panel stuff - right-hand side
  Button editButton = new Button("Edit");
  Button addButton = new Button("Add");
  Button deleteButton = new Button("Delete");
  Panel buttonPanel = new Panel();

  // Resource grid stuff
  Panel tablePanel = new Panel();
  BeanPanel gridPanel = new BeanPanel();
  ScrollPane2 gridContainer = new ScrollPane2();
  SuperGrid resourceGrid = new SuperGrid();

  public ResourceClassPanel2() {

    try {
       // Kept in a separate try block from the next call, so a veto here still lets the next call
       // run.
       this.setMode(3);
    } catch (PropertyVetoException e) {
    }

    try {
       this.setInnerLeft(2);
    } catch (PropertyVetoException e) {
    }

    // params for ourselves
    this.setLayout(new GridBagLayout());
    // A starting size only; GridBagLayout places the children from the constraints below.
    this.setSize(580,404);

    // Table area
    this.add(gridPanel, new GridBagConstraints
              (0, // x cell position
               1, // y cell position
               1, // # cells to span across
               1, // # cells to span down
               1.0, // x resize weight
               1.0, // y resize weight
               GridBagConstraints.CENTER, // anchoring
               GridBagConstraints.BOTH,   // fill control
               new Insets(6, 6, 6, 6),    // Insets
               0, 0));


    // DataTable settings
    resourceGrid.setGridRowHeight(28);
    // Row height equals its minimum, so rows stay 28 pixels.
    resourceGrid.setGridMinRowHeight(28);
    resourceGrid.setHeaderRowCount(1);
    resourceGrid.setGridRowCharHeight(1);
    resourceGrid.setLayout(new BorderLayout(0, 0));

    // Bind scroll pane to data grid
    gridContainer.setLayout(new BorderLayout(0, 0));
    // Nesting order: resourceGrid inside gridContainer inside gridPanel.
    gridContainer.add(resourceGrid);
 
    // Then bind bean panel to scroll pane
    gridPanel.add(gridContainer);

    // Description area comes next
   this.add(descriptionLabel, new GridBagConstraints
               (0, // x cell position
                0, // y cell position
                1, // # cells to span across
                1, // # cells to span down
                1.0, // x resize weight
                0, // y resize weight
                GridBagConstraints.NORTHWEST, // anchoring
                GridBagConstraints.HORIZONTAL,   // fill control
                new Insets(6, 12, 3, 12),    // Insets
                0, 0));
   // GridBagLayout replaces these bounds at the next layout.
   descriptionLabel.setBounds(8,2,500,48);

    // Right-hand button panel
    buttonPanel.setLayout(null);
    this.buttonPanel.add(this.addButton);
    addButton.setBounds(0,10,70,24);
    this.buttonPanel.add(this.editButton);
    this.editButton.setBounds(0,46,70,24);
    this.buttonPanel.add(this.deleteButton);
    this.deleteButton.setBounds(0,82,70,24);
    // Cell (1,1) with x weight 0, so the button column never widens.
    this.add(buttonPanel, new GridBagConstraints
              (1, // x cell position
               1, // y cell position
               1, // # cells to span across
               1, // # cells to span down
               0, // x resize weight
               1.0, // y resize weight
               GridBagConstraints.EAST, // anchoring
               GridBagConstraints.VERTICAL,   // fill control
               new Insets(0, 3, 3, 3),    // Insets
               0, 0));
    // GridBagLayout replaces these bounds at the next layout.
    buttonPanel.setBounds(474,40,70,300);
  }
}
