package com.cisco.pdm.addresspool;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This panel displays table information for a MAC address pool section,
 * with an optional header title.
 */

public class MacPoolPanel extends JPanel
  implements ToolbarButtons
{
  public MacPoolPanel ()
  {
    // Builds the panel with no header row.
    this (null);
  }

  public MacPoolPanel (String title)
  {
    ExtendedFormBuilder fb;
    ButtonToolBar bar =
        new ButtonToolBar (addButton, editButton, deleteButton);

    fb = new ExtendedFormBuilder ("default:grow", this);

    // The header row is added only when a title is given; a null title leaves just the toolbar and
    // table.
    if (title != null)
    {
      headerLabel.setText (title);
      // The header label is kept out of keyboard focus.
      headerLabel.setFocusable (false);

      fb.appendLine (headerLabel);
    }

    fb.setDefaultDialogBorder ();
    fb.appendLine (bar);
    // The scroll pane row is the one given the grow spec below, so the table takes any spare
    // height.
    fb.append (new JScrollPane (poolTable));
    fb.setCurrentRowSpec (FormSpecs.growDefaultRow);
  }

  /**
   * Returns a button that adds a new list entry.
   *
   * @return  the addition button
   */

  @Override
  public AbstractButton getAddButton ()
  {
    return (addButton);
  }

  /**
   * Returns a button that deletes currently selected list entries.
   *
   * @return   the delete button
   */

  @Override
  public AbstractButton getDeleteButton ()
  {
    return (deleteButton);
  }

  /**
   * Returns a button that edits the currently selected entry.
   *
   * @return   the edit button
   */

  @Override
  public AbstractButton getEditButton ()
  {
    return (editButton);
  }

  /**
   * Returns the pool table.
   *
   * @return   the table
   */

  @Override
  public EnhancedTable getTable ()
  {
      return (poolTable);
  }

  EnhancedTable poolTable = new EnhancedTable ();

  /**
   * Add is a split button, so it can carry a dropdown next to its main action; Edit and Delete are
   * plain buttons.
   */
  JideSplitButton addButton = new JideSplitButton ("Add");

  JideButton editButton = new JideButton ("Edit"),
      deleteButton = new JideButton ("Delete");

  HyperlinkLabel headerLabel = new HyperlinkLabel ();

}
