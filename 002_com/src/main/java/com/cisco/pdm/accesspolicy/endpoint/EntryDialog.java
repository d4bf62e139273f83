package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

/**
 * Profile table panel whose rows use AttributeTableModel and whose entry page is a MigrationFlags.
 */
public class EntryDialog
  extends AbstractProfileTablePanel
{
  private KeyedCollection server;
  private ListTable listTable;
  
  public EntryDialog(ActionButtonSet listTable, ManagerApplet context)
  {
    super(listTable, context);
  }
  
  /**
   * Only this constructor sets listTable.
   */
  EntryDialog(IncompatiblePoliciesPanel panel, ManagerApplet context) {
    super(new ActionButtonSet(panel.policyTable), context);
    this.listTable = panel.policyTable;
  }
  
  /**
   * createTableModel passes on whatever server holds when it runs; if unset, that is null.
   */
  public void setServer(KeyedCollection server) {
    this.server = server;
  }
  
  @Override
  protected AbstractTableModel createTableModel()
  {
    return new AttributeTableModel(this.server);
  }
  
  @Override
  protected ConfigPage createTableEntryCtrl()
  {
    return new MigrationFlags(false, false, true);
  }
}
