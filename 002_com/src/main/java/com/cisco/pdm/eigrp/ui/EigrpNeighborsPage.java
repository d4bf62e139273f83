/*
 * Table page for EIGRP neighbors, built on EigrpNeighborsPanel with rows from
 * EigrpNeighborsTableModel and an EigrpNeighborsEntryEditor that receives the applet context.
 */
package com.cisco.pdm.eigrp.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.monitor.EigrpNeighborsPanel;
import com.cisco.pdm.ui.widgets.table.PageHandler;

public class EigrpNeighborsPage
  extends RoutingTablePage
{
  public EigrpNeighborsPage(PageHost host, ManagerApplet context)
  {
    super(host, context, new EigrpNeighborsPanel());
    
    // When feature 305 is enabled the table gets nine column widths, otherwise eight.
    if (Firewall.getInstance().isFeatureEnabled(305)) {
      this.table.setColumnWidths(90, 70, 90, 60, 
        80, 80, 80, 80, 80);
    }
    else
    {
      this.table.setColumnWidths(90, 70, 90, 60, 
        80, 80, 80, 80);
    }
    
    // Mode 0 is JTable.AUTO_RESIZE_OFF, so the fixed widths hold and a wide table scrolls
    // horizontally.
    this.table.setAutoResizeMode(0);
    setPageHandler(new PageHandler(this));
  }
  
  @Override
  protected BoundTableModel createTableModel() {
    return new EigrpNeighborsTableModel();
  }
  
  @Override
  protected ConfigPage createEditor()
  {
    return new EigrpNeighborsEntryEditor(getContext());
  }
}
