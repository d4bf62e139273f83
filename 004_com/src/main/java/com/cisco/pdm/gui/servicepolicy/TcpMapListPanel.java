/*
 * Lays out a TCP map list: a grid inside a scroll pane in the center, a description line on top
 * and an Add, Edit and Delete button column on the right. The buttons and grid are package-visible
 * fields, so other code in this package can attach handlers and fill the grid.
 */
package com.cisco.pdm.gui.servicepolicy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.widgets.BeanPanel;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import tea.set.SuperGrid;
import tea.set.ScrollPane2;

public class TcpMapListPanel extends BorderedPanel
{
  BeanPanel mainPanel = new BeanPanel();
  ScrollPane2 tablePanel = new ScrollPane2();
  SuperGrid tableGrid = new SuperGrid();
  Button editButton = new Button();
  Button addButton = new Button();
  Button deleteButton = new Button();
  AlignedLabel descriptionText = new AlignedLabel();
  Panel buttonPanel = new Panel();

  public TcpMapListPanel()
  {
    try {
      initComponents();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception
  {
    // Gaps of 10 pixels horizontally and 5 vertically separate the north, center and east areas.
    this.setLayout(new BorderLayout(10, 5));
    this.setMode(3);
    this.setSize(580, 380);
    tablePanel.setLayout(new BorderLayout(0, 0));
    tableGrid.setLayout(new BorderLayout(0, 0));

    // Null layout inside the button column, so the buttons keep their fixed positions, each 40
    // pixels below the one before (y 0, 40, 80).
    buttonPanel.setLayout(null);
    buttonPanel.setBounds(460, 25, 80, 300);
    addButton.setLabel("Add");
    addButton.setBounds(new Rectangle(10, 0, 70, 28));
    editButton.setLabel("Edit");
    editButton.setBounds(new Rectangle(10, 40, 70, 28));
    deleteButton.setLabel("Delete");
    deleteButton.setBounds(new Rectangle(10, 80, 70, 28));
    buttonPanel.add(addButton);
    buttonPanel.add(editButton);
    buttonPanel.add(deleteButton);

    descriptionText.setText("Define and configure properties for TCP maps. ");
    descriptionText.setBounds(new Rectangle(10, 10, 550, 30));
    // The grid sits inside the scroll pane, which sits inside the main panel, so it can scroll
    // when it grows past the center area.
    mainPanel.add(tablePanel);
    tablePanel.add(tableGrid);
    this.add(mainPanel, BorderLayout.CENTER);
    this.add(descriptionText, BorderLayout.NORTH);
    this.add(buttonPanel, BorderLayout.EAST);
  }
}
