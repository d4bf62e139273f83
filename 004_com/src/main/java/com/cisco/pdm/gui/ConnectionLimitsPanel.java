/*
 * Lays out, with absolute bounds, a description, a column of Add, Edit and Delete buttons, and an
 * empty row-selectable grid for per-host or per-network connection limits. It only builds
 * components; filling the grid and handling the buttons is left to other code, which reads these
 * package-visible fields.
 */
package com.cisco.pdm.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.widgets.BeanPanel;
import tea.set.SuperGrid;

public class ConnectionLimitsPanel extends Panel
{

  /**
   * Public and static, so the wording can be read without an instance; initComponents also sets it
   * as the label text.
   */
  public static final String DESCRIPTION =
          "Use the Actions menu, the toolbar, or the right mouse button to " +
          "configure maximum connections, embryonic connections and " +
          "randomizing of sequence number for TCP packets for a host or network. " +
          "These settings can also be configured in  Service Policy Rules. " +
          "If these settings are configured using both methods for the same " +
          "traffic then the device uses the lower limit.";

  symantec.itools.widgets.AlignedLabel descriptionLabel = new symantec.itools.widgets.AlignedLabel();
  Button addButton = new Button();
  Button editButton = new Button();
  Button deleteButton = new Button();
  BeanPanel gridContainer = new BeanPanel();
  tea.set.ScrollPane2 gridPanel = new tea.set.ScrollPane2();
  SuperGrid grid = new SuperGrid();

  public ConnectionLimitsPanel()
  {
    // Exceptions from initComponents are printed and swallowed, which can leave the panel partly
    // built.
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
    this.setLayout(null);
    this.setSize(580, 380);
    descriptionLabel.setText(DESCRIPTION);
    this.add(descriptionLabel);
    descriptionLabel.setBounds(new Rectangle(3, 0, 570, 72));
    addButton.setLabel("Add");
    this.add(addButton);
    addButton.setBounds(515, 78, 60, 28);
    editButton.setLabel("Edit");
    this.add(editButton);
    editButton.setBounds(515, 118, 60, 28);
    deleteButton.setLabel("Delete");
    this.add(deleteButton);
    deleteButton.setBounds(515, 158, 60, 28);
    // The grid is nested three deep: this panel holds gridContainer, which holds the BorderLayout
    // gridPanel, which holds the grid.
    this.add(gridContainer);
    gridPanel.setLayout(new BorderLayout(0, 0));
    gridContainer.add(gridPanel);
    gridContainer.setBounds(5, 78, 502, 334);
    // Rows can be selected and header clicks don't sort; columns start at 100 wide, with 100 as
    // their minimum.
    grid.setRowSelectable(true);
    grid.setGridMinColWidth(100);
    grid.setGridColWidth(100);
    grid.setGridColCharWidth(1);
    grid.setReorderable(0);
    grid.setHeaderSort(false);
    grid.setLayout(new BorderLayout(0, 0));
    gridPanel.add(grid);
    grid.setBounds(1, 0, 500, 376);
  }
}
