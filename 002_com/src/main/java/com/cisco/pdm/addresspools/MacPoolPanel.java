/*
 * Builds a panel holding a MAC address pool table below an add/edit/delete button bar, optionally
 * preceded by a description label, and exposes the table and buttons through ButtonTablePanel.
 * With showDescription false, the panel holds only the button bar and the table.
 */
package com.cisco.pdm.addresspools;

import com.cisco.common.swing.components.LinkLabel;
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
 * Panel with a MAC address pool table and add, edit and delete buttons,
 * optionally headed by a description with a link to the interfaces page.
 */
public class MacPoolPanel extends JPanel implements ButtonTablePanel
{
  ListTable poolTable = new ListTable();
  JideButton addButton = new JideButton("Add");
  JideButton editButton = new JideButton("Edit");
  JideButton deleteButton = new JideButton("Delete");
  /**
   * HTML anchor embedded in DESCRIPTION_TEXT, so the LinkLabel renders the word Interfaces as a
   * link.
   */
  static final String INTERFACES_LINK = "<a href='Context!Configuration!Device Setup!Interfaces'>Interfaces</a>";
  static final String DESCRIPTION_TEXT = 
      "Configure named MAC Address Pools. The MAC Address Pools can be used in " + INTERFACES_LINK + " configuration related to ASA clustering.";
  LinkLabel descriptionLabel = new LinkLabel();

  public MacPoolPanel()
  {
    this(false);
  }

  public MacPoolPanel(boolean showDescription)
  {
    final ButtonBar buttonbar = new ButtonBar(addButton, editButton, deleteButton);
    // A single growing column, so every row spans the panel's width.
    FormBuilder layout = new FormBuilder("default:grow", this);
    if (showDescription) {
      descriptionLabel.setText(DESCRIPTION_TEXT);
      // Not focusable, so keyboard focus traversal skips the description.
      descriptionLabel.setFocusable(false);
      layout.appendRow(descriptionLabel);
    }
    // The dialog border is set after the optional description row has been added.
    layout.setDefaultDialogBorder();
    layout.appendRow(buttonbar);
    layout.append(new JScrollPane(poolTable));
    layout.setRowSpec(FormAlignment.GROW);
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
  public ListTable getTable()
  {
    return poolTable;
  }
}
