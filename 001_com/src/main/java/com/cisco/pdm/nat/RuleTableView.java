/*
 * Binds an edit pane to a ListEditorPanel's table and its add, edit and delete buttons; the
 * factory overrides supply an InteractiveAuthPage as entry controller and a RedirectTableModel as
 * table model.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;

class RuleTableView extends TableEditPane {
  RuleTableView(ListEditorPanel panel, ManagerApplet ownerAppl) {
    super(new ActionButtonSet(panel.table, panel.addButton, panel.editButton, panel.deleteButton), ownerAppl);
  }

  @Override
  protected EditableItem createEntryController() {
    return new InteractiveAuthPage();
  }

  @Override
  protected BoundTableModel createBoundModel() {
    return new RedirectTableModel();
  }
}
