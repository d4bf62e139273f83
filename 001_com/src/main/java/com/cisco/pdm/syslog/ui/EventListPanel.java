/*
 * Builds the event-list page: a wrapping description above a scrollable table with an Add, Edit
 * and Delete button column. The table and buttons are exposed through ToolbarButtons so other code
 * can attach a model and listeners; this class sets neither and holds no data.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Syslog - Event List Panel.
 */
public class EventListPanel
  extends JPanel
  implements ToolbarButtons
{
  WrappingLabel description = new WrappingLabel(
    "Use event lists to define a particular set of syslogs that you are " +
    "interested in. The event list can be used to filter syslogs sent " +
    "to a logging destination.");

  EnhancedTable table = new EnhancedTable();
  JScrollPane scrollPane = new JScrollPane(table);

  JButton addButton = new JButton("Add");
  JButton editButton = new JButton("Edit");
  JButton deleteButton = new JButton("Delete");

  public EventListPanel()
  {
    // Layout exceptions are printed rather than rethrown, so the panel is still created.
    try { buildLayout(); }
    catch (Exception e) { e.printStackTrace(); }
  }

  private void buildLayout() throws Exception
  {
    // Sets a starting size of 100 by 150 pixels for the table area; the grow rows below let it
    // stretch.
    scrollPane.setPreferredSize(new Dimension(100, 150));

    // Pairs the scroll pane with the three buttons in one inner panel.
    ScrollPaneFormBuilder fb0 =
      new ScrollPaneFormBuilder(scrollPane,
        new JButton[] {addButton, editButton, deleteButton});
    // Lets the table row take extra height inside the inner panel.
    fb0.setGrowRow();

    // The outer builder is bound to this panel, so its rows are added here.
    ExtendedFormBuilder fb =
      new ExtendedFormBuilder("pref, filler", this, true);

    fb.appendLineWithSpan(description, 2);
    fb.appendParagraphGap();
    // The inner panel spans both outer columns.
    fb.append(fb0.getPanel(), 2);
    // Makes the current row grow by default, so the table area also takes spare height of the
    // outer panel.
    fb.setCurrentRowSpec(FormSpecs.growDefaultRow);
  }

  @Override
  public AbstractButton getAddButton()
  {
    // Each getter returns the same component instance on every call, so listeners attached through
    // it reach the buttons shown on screen.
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
