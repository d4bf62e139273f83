/*
 * Supplies a table in a scroll pane with Add, Edit and Delete buttons, and hands them out through
 * the ToolbarButtons getters so a controller can attach models and actions without knowing the
 * layout. ScrollPaneFormBuilder places the buttons and a section header above the table.
 */
package com.cisco.pdm.b.ib.regex;

import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class RegexClassMapListPanel extends JPanel implements ToolbarButtons {

  EnhancedTable table = new EnhancedTable();
  JScrollPane scrollPane = new JScrollPane(table);
  JButton addButton = new JButton("Add");
  JButton editButton = new JButton("Edit");
  JButton deleteButton = new JButton("Delete");
  public RegexClassMapListPanel() {
    // Layout errors are printed rather than thrown, so construction always completes.
    try {
      layoutComponents();
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void layoutComponents() throws Exception {
    // The viewport width is set before the builder places the scroll pane.
    table.setViewportWidth(450);
    ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder(scrollPane,
      new JButton[] {addButton, editButton, deleteButton}, this);
    builder.setSectionHeader(
      "Configure regular expressions for use in pattern matching. Regular "
      + "expressions with names starting with \"_default\" are default regular "
      + "expressions and cannot be modified or deleted.");
    // Lets the table's row take extra height as the panel grows.
    builder.setGrowRow();
  }

  @Override
  public EnhancedTable getTable() {
    return table;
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

}
