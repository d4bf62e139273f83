package com.cisco.pdm.b.ib.regex;

import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The regular expression class table on its own, with its Add, Edit and Delete buttons, supplied
 * through ToolbarButtons (the class section of RegexClassPanel, laid out as RegexClassMapListPanel
 * lays out the expression table). RegexClassMapPanel's one-argument constructor and
 * MatchSelectorPanel drive it. Each getter always returns the same instance created here.
 */
public class RegexClassPanel2 extends JPanel implements ToolbarButtons {

  EnhancedTable table = new EnhancedTable();
  JScrollPane scrollPane = new JScrollPane(table);
  JButton addButton = new JButton("Add");
  JButton editButton = new JButton("Edit");
  JButton deleteButton = new JButton("Delete");

  public RegexClassPanel2() {
    try {
      // Layout errors are printed, not thrown.
      layoutComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void layoutComponents() throws Exception {
    table.setViewportWidth(450);
    ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder(scrollPane,
      new JButton[] {addButton, editButton, deleteButton}, this);
    builder.setSectionHeader(
      "Configure regular expression classes using the defined regular expressions. "
      + "For a class to be considered a match, only one of its match conditions needs to be met.");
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
