/*
 * Shows the OSPF areas in a table page. The constructor hands a new AreaPanel to the superclass
 * and fixes the column widths, and the two factory methods supply OspfAreaTableModel and
 * OspfAreaEditor for the superclass to use. Deletion is the one step overridden here. The selected
 * row's AreaConfig is read, and the user must confirm before the superclass removal runs. Backbone
 * areas get an extra warning about virtual links.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;

import javax.swing.JTable;

public final class AreaListPage extends AbstractOspfPanel
{
   public AreaListPage(TabPage tabPage, ManagerApplet applet)
   {
      super(tabPage, applet, new AreaPanel());
      // There are seven widths, one per column. Auto-resize is switched off so these widths are
      // kept and the table scrolls sideways instead.
      int [] wd = {90, 90, 75, 160, 90, 130, 60};
      table.setColumnWidths(wd);
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
   }

   @Override
   protected EditableItem createEntryController()
   {
      return new OspfAreaEditor();
   }

   @Override
   protected BoundTableModel createBoundModel()
   {
      return new OspfAreaTableModel();
   }

   @Override
   protected void deleteEntry()
   {
      int row = table.getSelectedRow();
      // The area is fetched through the sortable model using the row index that the table reports
      // as selected.
      AreaConfig entry =
            (AreaConfig)table.getSortableModel().getRowObject(row);
      // Returning early leaves the table and the configuration untouched when the user does not
      // confirm.
      if (!confirmRemove(entry.getProcessId(), entry)) return;
      super.deleteEntry();
   }

   // asks the user to confirm removing the area together with everything attached to it
   private static boolean confirmRemove(int as, AreaConfig area)
   {
      String warning = "You are going to remove the OSPF Area "
            + area.getAreaId() + " (within OSPF Process " + as + " )"
            + " and all the properties associated with OSPF area "
            + area.getAreaId() + " , like area networks, virtual links etc by"
            + " removing this entry." + "\n\n";
      String reason ="";
      String question ="Are you sure?";
      // Only backbone areas add the extra paragraph. For any other area reason stays empty, so the
      // message is the warning followed directly by the question.
      if (area.isBackbone())
         reason = "You are going to delete the backbone area, this" +
               " will remove virtual links within all areas of the OSPF process." +
               "\n\n ";
      // The dialog offers "Yes" and "No". Only a result equal to FrameDialog.RESULT_OK counts as
      // consent, and any other result returns false.
      int selection = FrameDialog.showOptionDialog(DeviceContext.getMainFrame(),
            "Delete OSPF Area", warning+reason+question,
            1, "Yes", "No", null, null, null);
      return (selection == FrameDialog.RESULT_OK);
   }
}
