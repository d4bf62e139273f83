/*
 * Swing panel with a list table in a scroll pane and Add, Edit and Delete buttons, exposed through
 * ButtonTablePanel getters so other code can attach behavior. The constructor lays it out with
 * ButtonBar2 and FormBuilder; an exception during layout is printed and the panel is left as far
 * as it got.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PriorityQueuePanel2 extends JPanel implements ButtonTablePanel {
  JLabel label = new JLabel();

  ListTable table = new ListTable();

  JScrollPane scrollPane = new JScrollPane(table);

  JButton addButton = new JButton("Add");

  JButton editButton = new JButton("Edit");

  JButton deleteButton = new JButton("Delete");

  public PriorityQueuePanel2() {
    try {
      initialize();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void initialize() throws Exception {
    // The buttons are passed in Add, Edit, Delete order beside the scroll pane.
    ButtonBar2 buttonBar = new ButtonBar2(scrollPane, new JButton[]{addButton, editButton, deleteButton});

    buttonBar
        .setDescription(
            "Configure priority queue parameters on named interfaces. (Priority queue cannot be applied to VLAN interface.)");

    // The layout spec "max(600;pref)" is passed to FormBuilder as written, and the button bar's
    // panel becomes this panel's content.
    new FormBuilder("max(600;pref)", this, true).addComponent(buttonBar.getPanel());
  }

  @Override
  public ListTable getTable() {
    return this.table;
  }

  @Override
  public AbstractButton getAddButton() {
    return this.addButton;
  }

  @Override
  public AbstractButton getEditButton() {
    return this.editButton;
  }

  @Override
  public AbstractButton getDeleteButton() {
    return this.deleteButton;
  }
}
