/*
 * Lays out the resource class table in a scroll pane with Add, Edit and Delete buttons beside it.
 * The ToolbarButtons getters return the very instances placed in the layout, so listeners attached
 * through them act on what is shown. The layout is built once, in the constructor.
 */
package com.cisco.pdm.context;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * View of the resource class table (ResourceUsageTabPanel): the table with Add, Edit and Delete
 * buttons beside it.
 */
public class ContextResourceClassPanel extends JPanel implements ToolbarButtons
{
  EnhancedTable table = new EnhancedTable();
  JScrollPane scrollPane = new JScrollPane(table);

  JButton addButton = new JButton("Add");
  JButton editButton = new JButton("Edit");
  JButton deleteButton = new JButton("Delete");

  public ContextResourceClassPanel()
  {
    // A failure while the layout is built is printed and swallowed, so the panel is still created,
    // possibly without its contents.
    try { buildLayout(); }
    catch (Exception e) { e.printStackTrace(); }
  }

  private void buildLayout() throws Exception
  {
    scrollPane.setPreferredSize(new Dimension(100, 150));

    ScrollPaneFormBuilder fb0 =
      new ScrollPaneFormBuilder(scrollPane,
        new JButton[] {addButton, editButton, deleteButton});
    fb0.setGrowRow();

    ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, filler", this, true);
    // The button panel is appended with a span of 2, across both columns of the "pref, filler"
    // spec.
    fb.append(fb0.getPanel(), 2);
    // The table row takes any extra height.
    fb.setCurrentRowSpec(FormSpecs.growDefaultRow);
  }

  @Override
  public AbstractButton getAddButton()
  {
    return addButton;
  }

  @Override
  public AbstractButton getDeleteButton()
  {
    return deleteButton;
  }

  @Override
  public AbstractButton getEditButton()
  {
    return editButton;
  }

  @Override
  public EnhancedTable getTable()
  {
    return table;
  }
}
