/*
 * Stacks Add, Edit and Delete buttons above a scrollable ListTable in one growing column and
 * exposes them through the ButtonTablePanel getters; no actions are attached here.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.jidesoft.swing.JideButton;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * ListEditPanel provides an editable list that has list and add/edit/delete
 * buttons.
 */
public class ListEditPanel extends JPanel implements ButtonTablePanel {
  ListTable table = new ListTable();
  JideButton addButton = new JideButton("Add");
  JideButton editButton = new JideButton("Edit");
  JideButton deleteButton = new JideButton("Delete");

  public ListEditPanel() {
    FormBuilder fb = new FormBuilder("default:grow", this);
    ButtonBar bb = new ButtonBar(addButton, editButton, deleteButton);
    // The button bar takes a full row above the table's scroll pane.
    fb.appendFullRow(bb);
    JScrollPane sp = new JScrollPane(getTable());
    fb.append(sp);
    fb.setAlignment(FormAlignment.DEFAULT);
  }

  @Override
  public AbstractButton getAddButton() {
    return addButton;
  }

  @Override
  public AbstractButton getDeleteButton() {
    return deleteButton;
  }

  @Override
  public AbstractButton getEditButton() {
    return editButton;
  }

  @Override
  public ListTable getTable() {
    return table;
  }
}
