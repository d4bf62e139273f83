/*
 * Panel for single signon server settings: a description, a policy enforcement note, a toolbar of
 * Add, Edit, Delete and Bind buttons, and a server table below them. The ToolbarButtons methods
 * expose the Add, Edit and Delete buttons and the table to the code that drives the panel. The
 * Bind button is reachable only through its package-visible field.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.jidesoft.swing.JideButton;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SsoServerPanel extends JPanel implements ToolbarButtons
{
  WrappingLabel descriptionText = new WrappingLabel();
  EnhancedTable serverTable = new EnhancedTable();
  JideButton addButton = new JideButton("Add");
  JideButton editButton = new JideButton("Edit");
  JideButton deleteButton = new JideButton("Delete");
  JideButton bindButton = new JideButton("Bind");

  PolicyEnforcementNote optionsPanel =  new PolicyEnforcementNote();

  public SsoServerPanel()
  {
    try
    {
      initComponents();
    }
    catch(Exception e)
    {
      // Setup errors are only printed, leaving a partly built panel.
      e.printStackTrace();
    }
  }

  private void initComponents() throws Exception
  {
    descriptionText.setText("Configure Single Signon (SSO) server parameters.");
    ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
    builder.appendLine(descriptionText);
    builder.appendLine(optionsPanel);
    builder.appendLine(new ButtonToolBar(addButton, editButton, deleteButton,
                                         bindButton));
    builder.append(new JScrollPane(getTable()));
    // Sets the row spec for the row just appended, which holds the table's scroll pane.
    builder.setCurrentRowSpec(FormSpecs.growPrefRow);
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
    return serverTable;
  }
}
