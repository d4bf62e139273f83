/*
 * Lays out a fixed-size port forwarding screen at absolute positions: a description label, a
 * sortable, row-selectable grid inside a scroll pane, and Add, Edit and Delete buttons. The class
 * only builds widgets. Its fields are package-visible, so code in the same package can fill the
 * grid and attach handlers to the buttons.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.MessageBox;

import symantec.itools.widgets.AlignedLabel;
import tea.set.SuperGrid;
import tea.set.ScrollPane2;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.Rectangle;

public class PortForwardPanel
    extends Panel {
  AlignedLabel descriptionLabel = new AlignedLabel();
  SuperGrid grid = new SuperGrid();
  BeanPanel gridPanel = new BeanPanel();
  ScrollPane2 gridView = new ScrollPane2();
  MessageBox addButton = new MessageBox();
  MessageBox editButton = new MessageBox();
  MessageBox deleteButton = new MessageBox();

  //column indexes
  private static int counter;
  /**
   * Static initializers run in textual order with counter starting at 0, so the indexes come out
   * 0, 1, 2 and 3 and COLUMN_COUNT is 4; reordering these lines renumbers the columns.
   */
  public static final int LIST_NAME_COLUMN = counter++;
  public static final int LOCAL_PORT_COLUMN = counter++;
  public static final int REMOTE_SERVER_COLUMN = counter++;
  public static final int REMOTE_PORT_COLUMN = counter++;

  public static final int COLUMN_COUNT = counter;

  /**
   * The grid's column count is taken from this array, so the grid gets five columns. columnWidths
   * must have at least as many entries, or the loop in initLayout throws
   * ArrayIndexOutOfBoundsException.
   */
  private String[] columnHeaders = {
      "List Name", "Local TCP Port", "Remote Server", "Remote TCP Port",
      "Description"};
  private int[] columnWidths = {110, 100, 100, 100, 100};

  public PortForwardPanel() {
    try {
      // Any exception from the layout code is printed and swallowed, which can leave the panel
      // partly built.
      initLayout();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initLayout() throws Exception {
    // A null layout means every child needs explicit bounds; inside gridPanel, BorderLayout lets
    // the scroll pane fill the whole 470 by 310 area.
    this.setLayout(null);
    setSize(580, 380);

    descriptionLabel.setText(
        "Configure port forwarding lists for application access over WebVPN.");
    descriptionLabel.setBounds(new Rectangle(10, 10, 560, 26));
    grid.setRowSelectable(true);
    grid.setHeaderSort(true);
    grid.setColCount(columnHeaders.length);
    grid.setGridMinColWidth(100);
    grid.setGridColWidth(100);
    grid.setGridColCharWidth(1);
    grid.setHeaderRowCount(1);
    grid.setRowHeight(-1, 24);
    for (int i = 0; i < columnHeaders.length; i++) {
      grid.setColHeader(i, columnHeaders[i]);
      grid.setColWidth(i, columnWidths[i]);
    }
    gridView.attach(grid);

    gridPanel.setLayout(new BorderLayout(0, 0));
    gridPanel.setBounds(10, 40, 470, 310);
    gridPanel.add(gridView, BorderLayout.CENTER);

    addButton.setLabel("Add");
    addButton.setBounds(new Rectangle(495, 40, 68, 28));
    editButton.setLabel("Edit");
    editButton.setBounds(new Rectangle(495, 80, 68, 28));
    deleteButton.setLabel("Delete");
    deleteButton.setBounds(new Rectangle(495, 120, 68, 28));
    add(descriptionLabel, null);
    add(gridPanel, null);
    add(addButton, null);
    add(editButton, null);
    add(deleteButton, null);
  }
}
