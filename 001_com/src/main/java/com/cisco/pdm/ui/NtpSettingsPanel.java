/*
 * Panel for NTP server settings: a server table in a scroll pane with Add, Edit and Delete
 * buttons, and an authentication checkbox below it. The ToolbarButtons getters expose the table
 * and buttons so other code can attach the table actions; the panel itself adds no listeners.
 * Layout errors are printed and not rethrown.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NtpSettingsPanel extends JPanel implements ToolbarButtons
{

  // The table for the servers
  EnhancedTable serverTable = new EnhancedTable();
  JScrollPane serverScrollPane = new JScrollPane(serverTable);

  // Checkbox to enable ntp authentication
  JCheckBox authCheckBox = new JCheckBox("Enable NTP authentication");

  // Table buttons
  JButton addButton = new JButton("Add");
  JButton editButton = new JButton("Edit");
  JButton deleteButton = new JButton("Delete");

  public NtpSettingsPanel()
  {
    try
    {
      buildLayout();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  void buildLayout() throws Exception
  {
    // The scroll pane and the three buttons are combined into one panel, which is placed as a
    // single row.
    ScrollPaneFormBuilder tableBuilder =
        new ScrollPaneFormBuilder(serverScrollPane, new JButton[] { addButton, editButton,
            deleteButton });

    String layout = "pref, filler";
    ExtendedFormBuilder builder = new ExtendedFormBuilder(layout, this);
    // A span of 2 covers both columns of the "pref, filler" layout.
    builder.appendLabel("Configure NTP servers and define authentication keys and values.", 2);
    builder.appendParagraphGap();
    builder.appendLine(tableBuilder.getPanel());
    builder.appendParagraphGap();
    builder.appendLine(authCheckBox);

  }

  /** {@inheritDoc} */
  @Override
  public EnhancedTable getTable()
  {
    // Each getter returns the instance that buildLayout placed, so listeners added through it act
    // on the visible control.
    return serverTable;
  }

  /** {@inheritDoc} */
  @Override
  public AbstractButton getAddButton()
  {
    return addButton;
  }

  /** {@inheritDoc} */
  @Override
  public AbstractButton getEditButton()
  {
    return editButton;
  }

  /** {@inheritDoc} */
  @Override
  public AbstractButton getDeleteButton()
  {
    return deleteButton;
  }
}
