/*
 * Lays out a WCCP service group list: a table in a scroll pane with Add, Edit and Delete buttons,
 * plus a description line. The ButtonTablePanel getters return the table and its three buttons.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class WccpGroupsPanel extends JPanel
  implements ButtonTablePanel
{
  JLabel statusLabel = new JLabel();

  ListTable groupTable = new ListTable();

  JScrollPane groupScroll = new JScrollPane(this.groupTable);

  JButton addButton = new JButton("Add");

  JButton editButton = new JButton("Edit");

  JButton deleteButton = new JButton("Delete");

  /**
   * A layout failure is printed rather than thrown.
   */
  public WccpGroupsPanel() {
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {
    // Passing this panel as the host lets ButtonBar2 put the scroll pane and buttons straight into
    // it, so this class holds no other layout code.
    new ButtonBar2(this.groupScroll, new JButton[] { this.addButton, this.editButton, this.deleteButton }, 
      this).setDescription("Configure Web Cache Communication Protocol (WCCP) service groups.");
  }

  @Override
  public AbstractButton getAddButton()
  {
    return this.addButton;
  }

  @Override
  public AbstractButton getDeleteButton() {
    return this.deleteButton;
  }

  @Override
  public AbstractButton getEditButton() {
    return this.editButton;
  }

  @Override
  public ListTable getTable() {
    return this.groupTable;
  }
}
