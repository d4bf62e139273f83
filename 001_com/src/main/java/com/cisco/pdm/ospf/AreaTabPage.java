/*
 * Builds a table page for summary address entries. The constructor hands a new SuppressRoutesPanel
 * to the superclass and sets the column widths, and the two factory methods supply the model and
 * editor the superclass works with.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;

import javax.swing.JTable;

/**
 * Tab listing SuppressRoutesPanel rows through OspfTableModel, with OspfSummaryAddressEditor as the editor.
 */
public final class AreaTabPage extends AbstractOspfPanel
{
   public AreaTabPage(TabPage tabPage, ManagerApplet applet)
   {
      super(tabPage, applet, new SuppressRoutesPanel());
      // There are five widths. Auto-resize is turned off below so they are kept rather than
      // stretched.
      int [] wd = {90, 90, 110, 90, 100};
      table.setColumnWidths(wd);
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
   }

   @Override
   protected BoundTableModel createBoundModel()
   {
      return new OspfTableModel();
   }

   @Override
   protected EditableItem createEntryController()
   {
      return new OspfSummaryAddressEditor();
   }
}
