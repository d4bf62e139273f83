/*
 * Lays out the context management panel: a description label on top, the context grid in a scroll
 * pane in the center, and a fixed column of Add, Edit and Delete buttons on the right. Fields are
 * package-private so ContextPanel can wire listeners and fill the grid directly.
 */
package com.cisco.pdm.gui.context;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;

import com.cisco.pdm.gui.widgets.BeanPanel;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import tea.set.SuperGrid;
import tea.set.ScrollPane2;

public class ContextPanelLayout extends BorderedPanel {
  Button editButton = new Button();
  AlignedLabel descriptionLabel = new AlignedLabel();
  Button addButton = new Button();
  Button deleteButton = new Button();
  Panel buttonPanel = new Panel();
  Panel spacerPanel = new Panel();
  BeanPanel tablePanel = new BeanPanel();
  ScrollPane2 gridHolder = new ScrollPane2();
  SuperGrid contextGrid = new SuperGrid();


  public ContextPanelLayout() {
    try {
      // Vetoed property changes on the label and border settings are caught and ignored, so
      // construction continues with default values.
      setMode(3);
    }
    catch (java.beans.PropertyVetoException e) {
    };
    try {
      setInnerLeft(2);
    }
    catch (java.beans.PropertyVetoException e) {
    };
    setLayout(new BorderLayout(10, 10));
    setSize(580, 404);
    // The grid starts with one header row and 28-pixel rows; ContextPanel later overrides
    // individual row heights.
    contextGrid.setGridRowHeight(28);
    contextGrid.setGridMinRowHeight(28);
    contextGrid.setHeaderRowCount(1);
    contextGrid.setGridRowCharHeight(1);
    contextGrid.setLayout(new BorderLayout(0, 0));
    gridHolder.setLayout(new BorderLayout(0, 0));
    gridHolder.add(contextGrid);
    tablePanel.add(gridHolder);
    try {
      descriptionLabel.setText("You can create, edit or delete security contexts from this panel.");
    }
    catch (java.beans.PropertyVetoException e) {
    };
    descriptionLabel.setBounds(8, 6, 500, 35);
    // With no layout manager, the buttons keep their explicit bounds, stacked 36 pixels apart in a
    // 70-pixel-wide column.
    buttonPanel.setLayout(null);
    addButton.setLabel("Add");
    buttonPanel.add(addButton);
    addButton.setBounds(0, 10, 70, 24);
    editButton.setLabel("Edit");
    buttonPanel.add(editButton);

    editButton.setBounds(0, 46, 70, 24);
    deleteButton.setLabel("Delete");
    buttonPanel.add(deleteButton);
    deleteButton.setBounds(0, 82, 70, 24);
    buttonPanel.setBounds(474, 40, 70, 300);
    add(tablePanel, "Center");
    add(descriptionLabel, "North");
    add(buttonPanel, "East");
  }

}
