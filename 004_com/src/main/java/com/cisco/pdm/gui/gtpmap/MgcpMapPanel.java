/*
 * Lays out the MGCP map form with absolute positions. It holds a map name field, a command queue
 * size field starting at 200, a hint label, and a three-column group table inside a BeanPanel with
 * Add, Edit and Delete buttons to its right. The buttons carry action commands "1", "2" and "3",
 * and no listeners are attached here, so the owner decides what they do.
 */
package com.cisco.pdm.gui.gtpmap;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

import com.cisco.dmcommon.gui.widgets.TextOrLabelPanel;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.widgets.BeanPanel;
import tea.set.SuperGrid;
import tea.set.ScrollPane2;

public class MgcpMapPanel extends Panel {
  Label mapNameLabel = new Label();
  Label queueSizeLabel = new Label();
  TextOrLabelPanel mapNameField = new TextOrLabelPanel();
  PairWidget queueSizeField = new PairWidget();
  BeanPanel groupsPanel = new BeanPanel();
  ScrollPane2 groupsContainer = new ScrollPane2();
  SuperGrid groupTable = new SuperGrid();
  Button addButton = new Button();
  Button editButton = new Button();
  Button deleteButton = new Button();
  Label tableHintLabel = new Label();

  //Construct the panel
  public MgcpMapPanel() {
    // Exceptions during layout are printed and swallowed, so the panel is still constructed.
    try  {
      initComponents();
    }

    catch (Exception e) {
      e.printStackTrace();
    }
  }

  //Component initialization
  private void initComponents() throws Exception {
    setLocale(Locale.getDefault());
    setSize(new Dimension(451, 417));
    mapNameLabel.setText("MGCP Map Name:");
    mapNameLabel.setBounds(new Rectangle(14, 15, 114, 28));
    setLayout(null);
    queueSizeLabel.setText("Command Queue Size:");
    queueSizeLabel.setVisible(true);
    queueSizeLabel.setBounds(new Rectangle(14, 50, 131, 28));
    mapNameField.setBounds(new Rectangle(161, 15, 175, 28));
    queueSizeField.setFieldType(1, 10);
    queueSizeField.setEnabled(true);
    // The queue size field starts with the text "200", built from the long literal 200L.
    queueSizeField.setText(String.valueOf(200L));
    queueSizeField.setBounds(new Rectangle(161, 50, 102, 28));
    groupsPanel.setBounds(new Rectangle(13, 140, 351, 265));
    // One header row and three columns; the widths 80 + 135 + 135 = 350 fit the 351-pixel-wide
    // groups panel.
    groupTable.setColCount(3);
    groupTable.setBounds(1, 1, 468, 213);
    groupTable.setHeaderRowCount(1);
    groupTable.setGridMinColWidth(20);
    groupTable.setGridMinRowHeight(25);
    groupTable.setColCount(3);
    groupTable.setGridColCharWidth(12);
    groupTable.setColHeader(new String[] { "Group ID", "Gateways", "Call Agents"});
    groupTable.setColWidth(new int[] { 80, 135, 135});
    groupTable.setRowSelectable(true);
    // With header sorting off, clicking a column header does not reorder the rows.
    groupTable.setHeaderSort(false);
    groupTable.setAbsolute(3);
    groupTable.setResizable(0);
    groupTable.setReorderable(0);
    addButton.setActionCommand("1");
    addButton.setLabel("Add");
    addButton.setBounds(new Rectangle(372, 140, 68, 22));
    editButton.setActionCommand("2");
    editButton.setLabel("Edit");
    editButton.setBounds(new Rectangle(372, 174, 68, 22));
    deleteButton.setActionCommand("3");
    deleteButton.setLabel("Delete");
    deleteButton.setBounds(new Rectangle(372, 206, 68, 22));
    tableHintLabel.setText("The table shows the groups configured for this map.");
    tableHintLabel.setVisible(true);
    tableHintLabel.setBounds(new Rectangle(14, 101, 420, 28));
    add(mapNameField, null);
    groupsContainer.setLayout(new BorderLayout(0, 0));
    // The scroll pane is added to the BeanPanel itself, while the grid goes into the BeanPanel's
    // content panel.
    groupsPanel.add(groupsContainer);
    groupsPanel.getContentPanel().add(groupTable);
    add(deleteButton);
    add(addButton);
    add(editButton);
    add(tableHintLabel, null);
    add(groupsPanel);
    add(queueSizeField, null);
    add(queueSizeLabel, null);
    add(mapNameLabel, null);
  }
}
