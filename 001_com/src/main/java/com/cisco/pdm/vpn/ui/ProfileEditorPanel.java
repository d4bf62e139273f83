/*
 * Table edit pane whose rows are shown with ApplicationIdTableModel and edited with
 * SmartTunnelEntryEditor, driven by a table with add, edit and delete buttons.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableEditPane;

import javax.swing.JButton;

public class ProfileEditorPanel extends TableEditPane {
  public ProfileEditorPanel(ListManagerPanel t, ManagerApplet manager) {
    // Takes the table and its three buttons from a ListManagerPanel.
    this(t.table, t.addButton, t.editButton, t.deleteButton, manager);
  }

  public ProfileEditorPanel(
      EnhancedTable table,
      JButton addButton,
      JButton editButton,
      JButton deleteButton,
      ManagerApplet manager) {
    // ActionButtonSet ties the buttons to the table before the pane sets column widths and
    // installs its context menu.
    super(new ActionButtonSet(table, addButton, editButton, deleteButton), manager);

    // Four column widths; the last is twice the others.
    this.view.getTable().setColumnWidths(100, 100, 100, 200);

    installPopupMenu(new TableContextMenu(this));
  }

  @Override
  public void setModel(KeyedCollection model) {
    // Only delegates to the base class.
    super.setModel(model);
  }

  @Override
  protected BoundTableModel createBoundModel() {
    return new ApplicationIdTableModel();
  }

  @Override
  protected EditableItem createEntryController() {
    return new SmartTunnelEntryEditor();
  }
}
