/*
 * Lists the current device's priority queues in a table with a context menu and edits entries with
 * a PriorityQueueEditor. addEntry refuses to add when there is no eligible interface, or when
 * every eligible interface already has a row. getPhysicalInterfaces supplies that set of
 * interfaces from the device's active units.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;

import java.util.Vector;

public class PriorityQueuePanel2 extends BaseTablePane {
   public PriorityQueuePanel2(TabPage page, ManagerApplet applet) {
      super(page, applet, new PriorityQueuePanel());
      this.installPopupMenu(new TableContextMenu(this));
   }

   @Override
   protected KeyedCollection getModelData() {
      // The rows come from the current device's extra settings, so they follow whichever device is
      // current when the model is loaded.
      return MainFrameController.currentDevice().getExtraSettings().getPriorityQueues();
   }

   @Override
   protected BoundTableModel createBoundModel() {
      return new InterfaceQueueTableModel();
   }

   @Override
   protected EditableItem createEntryController() {
      return new PriorityQueueEditor();
   }

   @Override
   protected void addEntry() {
      String message = null;
      FirewallInterface[] interfaces = getPhysicalInterfaces();
      if (interfaces != null && interfaces.length != 0) {
         // The check compares counts only. For example, 4 eligible interfaces and 4 table rows
         // give the "all configured" message instead of an editor; a null or empty array gives the
         // "none found" message.
         if (interfaces.length == this.table.getModel().getRowCount()) {
            message = "All physical interfaces are configured. (Priority queue cannot be applied to VLAN interface.)";
         }
      } else {
         message = "No available physical interfaces found. (Priority queue cannot be applied to VLAN interface.)";
      }

      if (message != null) {
         StandardDialog2.showComponentMessage(this.container, message, 2);
      } else {
         super.addEntry();
      }

   }

   /**
    * In inside mode every active unit is included; otherwise only physical ones are. An empty
    * result is returned as null, which addEntry treats the same as an empty array.
    */
   static FirewallInterface[] getPhysicalInterfaces() {
      Vector found = new Vector();
      Firewall config = MainFrameController.currentDevice();
      FirewallInterface[] all = config.getActiveUnits();

      for(int i = 0; i < all.length; ++i) {
         if (all[i].isPhysical() || config.isInsideMode()) {
            found.addElement(all[i]);
         }
      }

      if (found.size() == 0) {
         return null;
      } else {
         FirewallInterface[] result = new FirewallInterface[found.size()];
         found.toArray(result);
         return result;
      }
   }
}
