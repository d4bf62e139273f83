/*
 * TableEditPane for endpoint attribute entries. Its model is an AttributeTableModel over the
 * KeyedCollection passed to setServer, and its entry controller is a MigrationFlags.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;

public class EntryDialog
  extends TableEditPane
{
  private KeyedCollection server;
  private EnhancedTable listTable;
  
  public EntryDialog(ActionButtonSet listTable, ManagerApplet context)
  {
    super(listTable, context);
  }
  
  /**
   * Builds the action buttons around the panel's policy table and keeps that table in listTable.
   */
  EntryDialog(IncompatiblePoliciesPanel panel, ManagerApplet context) {
    super(new ActionButtonSet(panel.policyTable), context);
    this.listTable = panel.policyTable;
  }
  
  public void setServer(KeyedCollection server) {
    this.server = server;
  }
  
  @Override
  protected BoundTableModel createBoundModel()
  {
    // Uses whatever server is set at call time, so setServer must come before the model is
    // created, or the model gets null.
    return new AttributeTableModel(this.server);
  }
  
  @Override
  protected EditableItem createEntryController()
  {
    return new MigrationFlags(false, false, true);
  }
}
