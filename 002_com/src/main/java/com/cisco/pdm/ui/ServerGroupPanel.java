/*
 * Places a scrollable ListTable and Add, Edit and Delete buttons at fixed pixel positions and
 * hands them out through the ButtonTablePanel getters.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Table with add, edit and delete buttons.
 */
public class ServerGroupPanel extends JPanel implements ButtonTablePanel {
  JButton addButton = new JButton();
  JButton editButton = new JButton();
  JButton deleteButton = new JButton();
  ListTable table = new ListTable();
  JScrollPane scrollPane = new JScrollPane(table);

  public ServerGroupPanel() {
    // Errors from the layout are printed and swallowed, so the panel is still created.
    try {
      initUi();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void initUi() throws Exception {
    // With no layout manager every component needs explicit bounds: the table fills 500 by 250
    // from (100, 55) inside the 730 by 380 panel, and 70 by 24 buttons stand at x 630, 50 pixels
    // apart.
    setLayout(null);
    setSize(new Dimension(730, 380));
    add(scrollPane);
    scrollPane.setBounds(100, 55, 500, 250);

    addButton.setText("Add");
    add(addButton);
    addButton.setBounds(630, 60, 70, 24);
    editButton.setText("Edit");
    add(editButton);
    editButton.setBounds(630, 110, 70, 24);
    // Edit and Delete start disabled, while Add starts enabled.
    editButton.setEnabled(false);
    deleteButton.setText("Delete");
    add(deleteButton);
    deleteButton.setBounds(630, 160, 70, 24);
    deleteButton.setEnabled(false);
  }

  @Override
  public AbstractButton getAddButton() {
    return addButton;
  }

  @Override
  public AbstractButton getEditButton() {
    return editButton;
  }

  @Override
  public AbstractButton getDeleteButton() {
    return deleteButton;
  }

  @Override
  public ListTable getTable() {
    return table;
  }
}
