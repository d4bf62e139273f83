/*
 * Shows route summary entries on the shared OSPF table page, pairing a RouteSummaryTableModel with
 * a RouteSummaryController editor and an AreaRangePanel. Adding an entry is blocked with an error
 * dialog unless some OSPF process on the current device has at least one interface.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;

/**
 *  Page presenting OSPF entries in a table.
 */
public final class OspfAreasPage extends AbstractOspfPanel 
{
  /** 
   *  Constructs the Areas tab display.   
   */
  public OspfAreasPage(TabPage tabPage, ManagerApplet applet)
  {
    super(tabPage, applet, new AreaRangePanel());
    // One width per column, five in all.
    int cw[] = {90, 90, 100, 105, 55};  
    table.setColumnWidths(cw); 
    installPopupMenu(new TableContextMenu(this));
  }
  
  @Override
  protected BoundTableModel createBoundModel() 
  {
    return new RouteSummaryTableModel();
  }
  
  @Override
  protected EditableItem createEntryController()
  {
    return new RouteSummaryController();  
  }
  
  private boolean hasAreas()
  {
    // Returns true as soon as any process reports an interface count above zero; with no
    // processes, or none with interfaces, it returns false.
    OspfProcess[] p = MainFrameController.currentDevice().getExtraSettings().getOspfProcessTable().toProcessArray();
    for (int i = 0; i < p.length; i++)
      if (p[i].getInterfaceCount() > 0 )
        return true;
    return false;
  }
  
  @Override
  protected void addEntry()
  {
    if (!hasAreas())
    {
      StandardDialog2.showMessageOwned(MainFrameController.instance, "ERROR", 
                              "No Area has been defined for OSPF process. " +
                              "To configure the Area properties and Area Networks " +
                              "for an OSPF Process, go to Configuration > Device " +
                              "Setup > Routing > OSPF > Setup and select the " +
                              "Area/Networks tab.", 2);
      // Returning here skips super.addEntry, so no entry editor opens.
      return;
    }

    super.addEntry();
  }
}
