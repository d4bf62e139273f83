/*
 * Interface page of the OSPF table framework. It fills AbstractOspfPanel with an
 * OspfInterfaceTable model, an OspfNeighborEntryEditor for entries and an OspfNeighborListPanel,
 * then sets column widths and a context menu.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;

public class OspfInterfacesPage extends AbstractOspfPanel
{

  /**
   *  Constructs the Interface tab display.   
   */
  public OspfInterfacesPage(TabPage tabPage, ManagerApplet applet)
  {
    super(tabPage, applet, new OspfNeighborListPanel()); 
    // Three widths, one per column of the interface table.
    table.setColumnWidths(120, 150, 150);
    installPopupMenu(new TableContextMenu(this));
  }
  
  /* (non-Javadoc)
   * @see com.cisco.pdm.ospf.AbstractOspfPanel#createBoundModel()
   */
  @Override
  protected BoundTableModel createBoundModel()
  {
    return new OspfInterfaceTable();
  }
  
   /* (non-Javadoc)
   * @see com.cisco.pdm.ospf.AbstractOspfPanel#createEntryController()
   */
  @Override
  protected EditableItem createEntryController()
  {
    return new OspfNeighborEntryEditor();
  }
}
