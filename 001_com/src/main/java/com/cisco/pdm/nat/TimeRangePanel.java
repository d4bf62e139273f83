/*
 * Panel that lists time ranges from the current firewall config in a TimeRangeTableModel and wires
 * Add, Edit and Delete toolbar buttons to it. onRefresh reloads the rows from a Firewall. The Add
 * button and onEdit both open a TimeRangeEditor dialog through showEditor, which stores accepted
 * results in the firewall's time ranges and then updates or inserts the matching ScheduleRow.
 * onDelete checks usage through UsagePanel and asks for confirmation before removing the entry
 * from both the config and the model. The TabPage constructor also creates a ConfigDialogPanel
 * that holds this panel as its content.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.TimeRange3;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.EditorPanel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.TimeRangeEditor;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.Row;
import com.jidesoft.swing.JideButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 * <p>
 * Title: TimeRangePanel
 * </p>
 * <p>
 * Description: This panel lists the configured time ranges and lets them be
 * added, edited and deleted.
 * </p>
 */
public class TimeRangePanel extends AccessRulePanel implements ReorderableItems, ActionListener
{
  JideButton addButton7 = new JideButton();
  TimeRangeTableModel model;
  ConfigDialogPanel controller;

  public TimeRangePanel(boolean readOnly, ManagerApplet asaContext)
  {
    super(asaContext);
    // A layoutButtons failure is printed and construction carries on, so the panel is still built,
    // possibly with an incomplete toolbar.
    try
    {
      layoutButtons();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    addButton7.setIcon(new ImageIcon(ImageResources.newImage));
    addButton7.addActionListener(this);
    table.setShowTreeLines(false);

    model = new TimeRangeTableModel(readOnly);
    table.setModel(model);

    // When the context reports isEditable, the Add and Delete buttons are hidden and the edit
    // button is relabelled View.
    if (asaContext.isEditable())
    {
      addButton7.setVisible(false);
      editButton.setText("View");
      deleteButton.setVisible(false);
    }
  }

  public TimeRangePanel(TabPage parent, ManagerApplet asaContext)
  {
    this(false, asaContext);
    // Runs after this(...) has built the table and model, so the controller receives a fully set
    // up panel.
    controller = new ConfigDialogPanel(parent, asaContext);
    controller.setContentPanel(this);
  }

  private void layoutButtons() throws Exception
  {
    addButton7.setText("Add");

    topToolBar.add(addButton7);
    topToolBar.add(editButton);
    topToolBar.add(deleteButton);
  }

  public ConfigDialogPanel getController()
  {
    return controller;
  }

  public void selectByName(String name)
  {
    ScheduleRow r = model.findRowByName(name);
    if (r != null)
    {
      table.setSelectedRow(r);
    }
  }

  /**
   * Get the name of the currently selected TimeRange.
   * 
   * @return String TimeRange name or null if none selected.
   */ 
  public String getSelectedName()
  {
    int i = table.getSelectedRow();
    // getSelectedRow gives -1 when nothing is selected; that case returns null instead of casting
    // a row.
    if (i == -1)
    {
      return null;
    }
    ScheduleRow r = (ScheduleRow) table.getRowAt(i);
    return r.source.getName();
  }
  @Override
  public void onRefresh(Firewall p)
  {
    // Rows are reloaded before the superclass refresh runs.
    model.loadRows(p);
    super.onRefresh(p);
  }
  @Override
  public boolean isActive()
  {
    return true;
  }

  @Override
  public boolean isCancelAllowed()
  {
    return true;
  }

  @Override
  public String getCaption()
  {
    return "time_range";
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == addButton7)
    {
      showEditor(false);
    }
  }

  @Override
  protected void onEdit()
  {
    showEditor(true);
  }

  @Override
  protected void onDelete()
  {
    Firewall fwConfig = MainFrameController.currentDevice();
    int selrow = table.getSelectedRow();
    ScheduleRow row = (ScheduleRow) table.getRowAt(selrow);
    UsagePanel panel = new UsagePanel(this, context);
    // Deletion stops here when checkInterfaceUsage returns false, before any confirmation dialog
    // is shown.
    if (!panel.checkInterfaceUsage(row.source))
      return;
    String name = row.source.getName();
    if (!MessageDialogs.confirmDelete(21, name, "TimeRange"))
      return;
    fwConfig.getTimeRanges().removeEntry(name);
    model.removeRow(row);
    // Keeps the selection next to the removed row: deleting index 4 of 5 rows leaves 4, so index 3
    // is selected. If the table is now empty, selrow drops to -1 and nothing is selected.
    if (selrow >= table.getRowCount())
      selrow--;
    if (selrow >= 0)
      table.selectRow(selrow);

  }

  private void showEditor(boolean iseditor)
  {
    Firewall fwConfig = MainFrameController.currentDevice();

    int mode;
    ScheduleRow row = null;
    TimeRange3 obj = null;
    // In edit mode obj is the selected row's TimeRange3; in add mode it stays null, which is what
    // init receives for a new entry.
    if (iseditor)
    {
      int selrow = table.getSelectedRow();
      row = (ScheduleRow) table.getRowAt(selrow);
      obj = row.source;
    }

    TimeRangeEditor dlg = new TimeRangeEditor(new EditorPanel());
    String title = iseditor ? "Edit Time Range": "Add Time Range";
    dlg.init(obj, fwConfig.getTimeRanges());
    mode = FrameDialog.showDialog(null, title, dlg.getEditorComponent(), dlg);
    // The config and table change only for dialog result 1 with valid input, and never in a
    // read-only context.
    if (mode == FrameDialog.RESULT_OK && !context.isEditable())
    {
      if (dlg.isInputValid())
      {
        TimeRange3 var = dlg.getTimeRange();
        // The entry is stored under the name of the time range the dialog returns.
        fwConfig.getTimeRanges().putEntry(var.getName(), var);
        if (iseditor)
        {
          // The existing row is reloaded in place, and only its own index is signalled through
          // fireTableRowsUpdated.
          row.load(var);
          int ridx = model.getRowIndex(row);
          model.fireTableRowsUpdated(ridx, ridx);
        }
        else
        {
          row = new ScheduleRow(var);
          // New rows are added under the model root, with -1 passed as the position.
          model.addRow((Row) model.getRoot(), -1, row);
          table.setSelectedRow(row);
        }
      }
    }
  }

  @Override
  protected void onSelectionChanged()
  {
    // Edit and Delete are enabled only while a row is selected, which is what lets onEdit and
    // onDelete read the selected row without a -1 check.
    boolean canEdit = table.getSelectedRow() != -1;
    editAction.setEnabled(canEdit);
    deleteAction.setEnabled(canEdit);

  }



}
