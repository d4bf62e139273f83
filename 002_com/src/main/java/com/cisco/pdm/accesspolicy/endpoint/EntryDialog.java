package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.InspectRequest;

/**
 * Profile table panel whose rows use AttributeTableModel and whose entry page is a MigrationFlags.
 */
public class EntryDialog
  extends AbstractProfileTablePanel
{
  private ModelContainer server;
  private ListTable listTable;
  
  public EntryDialog(InspectRequest listTable, ManagerApplet context)
  {
    super(listTable, context);
  }
  
  /**
   * Only this constructor sets listTable.
   */
  EntryDialog(IncompatiblePoliciesPanel panel, ManagerApplet context) {
    super(new InspectRequest(panel.policyTable), context);
    this.listTable = panel.policyTable;
  }
  
  /**
   * createTableModel passes on whatever server holds when it runs; if unset, that is null.
   */
  public void setServer(ModelContainer server) {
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
