/*
 * Table edit pane that joins a table and its Add, Edit and Delete buttons in an ActionButtonSet,
 * sets four column widths and installs a context menu. setModel keeps the model as a
 * ServerEntryList, and createEntryController passes that list to each editor it makes, so setModel
 * must run before editors are created.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.webvpn.ServerEntryList;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableEditPane;

import javax.swing.JButton;

public class PortalAccessRuleController extends TableEditPane
{
  private ServerEntryList entry;

  public PortalAccessRuleController(EnhancedTable table, JButton addButton, JButton editButton,
      JButton deleteButton, ManagerApplet ctx)
  {
    super(new ActionButtonSet(table, addButton, editButton, deleteButton), ctx);

    // Widths are given in column order, one value for each of the four columns.
    view.getTable().setColumnWidths(
        new int [] { 100, 100, 100, 200 });

    installPopupMenu(new TableContextMenu(this));
  }



  /**
   * Stores the entry list handed to the editors, then passes the model on.
   */
  public void setModel(KeyedCollection model)
  {
    // Any collection that is not a ServerEntryList makes this cast throw ClassCastException.
    ServerEntryList input = (ServerEntryList) model;
    entry = input;
    super.setModel(model);
  }


  protected BoundTableModel createBoundModel()
  {
    return new PortForwardingTableModel();
  }


  protected EditableItem createEntryController()
  {
    return new PortForwardingEditor(entry);
  }

}
