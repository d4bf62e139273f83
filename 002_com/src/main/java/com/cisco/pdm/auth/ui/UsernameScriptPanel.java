/*
 * Table panel for username extraction scripts: a note above a ListTable in a scroll pane, with
 * Add, Edit and Delete buttons in a ButtonBar2. It implements ButtonTablePanel by returning those
 * same button and table instances, so a table-driven page can attach its actions to them. Any
 * layout exception is printed, and the panel keeps whatever was built.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UsernameScriptPanel extends JPanel
  implements ButtonTablePanel
{
  ButtonBar2 tablePanel;
  private JButton addButton = new JButton("Add");
  private JButton editButton = new JButton("Edit");
  private JButton deleteButton = new JButton("Delete");

  ListTable table = new ListTable();
  JScrollPane scrollPane = new JScrollPane(table);
  
  UsernameScriptPanel()
  {
    try
    {
      buildUi();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void buildUi()
    throws Exception
  {
    JButton[] buttons = { addButton, editButton, deleteButton };
    tablePanel = new ButtonBar2(scrollPane, buttons, true);

    FormBuilder builder = new FormBuilder("pref, lgap, pref:grow", this, true);
    String txt = "Managing the script provide user to add, edit or delete script content of username extraction logic"; 
    builder.appendNote(txt, 3);
    
    // Two gap rows separate the note from the button table.
    builder.appendGapRow();
    builder.appendGapRow();

    builder.appendRow(tablePanel.getPanel());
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
  public AbstractButton getEditButton() {
    return editButton;
  }

  @Override
  public ListTable getTable() {
    return table;
  }
}
