/*
 * Table panel whose rows are edited through an EntryPage dialog. editEntry picks a row index from
 * the edit type, shows the page and inserts the entries it returns into the table. The model and
 * the page are built from the KeyedCollection passed to setServer, and the page also gets the
 * ListTable taken from the constructor arguments.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.util.Enumeration;

class TableEntryDialog
  extends AbstractProfileTablePanel
{
  private KeyedCollection server;
  private ListTable helper;
  
  TableEntryDialog(TableEntryArgs inspectReq, ManagerApplet context)
  {
    super(new ActionButtonSet(inspectReq.table, inspectReq.listOptions, inspectReq.editorOptions, inspectReq.dialogOptions), context);
    
    this.helper = inspectReq.table;
  }
  
  public void setServer(KeyedCollection server) {
    this.server = server;
  }
  
  @Override
  protected AbstractTableModel createTableModel()
  {
    return new AttributeTableModel2(this.server);
  }
  
  @Override
  protected ConfigPage createTableEntryCtrl()
  {
    return new EntryPage(this.server, this.helper);
  }
  
  @Override
  protected void editEntry(Object data, int type)
  {
    ConfigPage panel = createTableEntryCtrl();
    
    if (panel == null) {
      throw new IllegalAccessError("Please overwite createTableEntryCtrl");
    }
    
    // Types 1 and 2 use the selected row, type 3 uses the selected row or the end when none is
    // selected, and type 0 always uses the end; any other type leaves -1.
    int row = -1;
    if ((type == 2) || (type == 1)) {
      row = tablePanel.getTable().getSelectedRow();
    } else if (type == 3) {
      row = tablePanel.getTable().getSelectedRow();
      
      if (row == -1) {
        row = tablePanel.getTable().getRowCount();
      }
    } else if (type == 0) {
      row = tablePanel.getTable().getRowCount();
    }
    panel.setup(type, data, this.owner);
    
    // Entries are applied only when the dialog returns 1.
    if (DialogHelper.showDialog(panel.getTitle(), panel.getPanel(), panel) == 1)
    {
      panel.finish();
      
      // For type 2 with isCancelled true the row is replaced: it is removed, and the page's
      // entries are inserted at its index.
      if ((type == 2) && (panel.isCancelled())) {
        tablePanel.getTable().getRowModel().removeRow(row);
        
        // The cast requires the page to be an EntryPage, which createTableEntryCtrl provides.
        Enumeration elements = ((EntryPage)panel).getEntries().elements();
        while (elements.hasMoreElements()) {
          // end_fg marks an append at the end, after which row is mapped through getSortedRowAt
          // before the row is selected. Otherwise row stays the same, so with entries A then B at
          // row 2, B ends up at 2 above A.
          boolean end_fg = row == tablePanel.getTable().getRowCount();
          tablePanel.getTable().getRowModel().insertRow(row, elements.nextElement());
          if (end_fg)
          {
            row = tablePanel.getTable().getSortedRowAt(row);
          }
          tablePanel.getTable().selectRow(row);
        }
      } else if ((type == 0) || (type == 1) || (type == 3)) {
        Enumeration elements = ((EntryPage)panel).getEntries().elements();
        while (elements.hasMoreElements()) {
          boolean end_fg = row == tablePanel.getTable().getRowCount();
          
          tablePanel.getTable().getRowModel().insertRow(row, elements.nextElement());
          if (end_fg)
          {
            row = tablePanel.getTable().getSortedRowAt(row);
          }
          tablePanel.getTable().selectRow(row);
        }
      }
      
      refresh();
    }
  }
}
