/*
 * Settings page listing interface priority queues from the device's priority queue container, with
 * PriorityQueueEditor as its add and edit page. Before an add it refuses when no physical
 * interface exists or when the table already has as many rows as there are physical interfaces.
 * Its two static helpers collect the interfaces that count as physical, or every interface on a
 * singleton platform: one starts from all interfaces, the other from interface ports.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.PageHandler;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

import java.util.Vector;

public class PriorityQueuePanel extends SettingsPanelBase {
   public PriorityQueuePanel(PageHost host, ManagerApplet context) {
      super(host, context, new PriorityQueuePanel2());
      this.setPageHandler(new PageHandler(this));
   }

   @Override
   protected ModelContainer getContainer() {
      return AsdmMainWindow.getFirePowerDevice().getAttributes().getPriorityQueues();
   }

   @Override
   protected AbstractTableModel createTableModel() {
      return new InterfaceQueueTableModel();
   }

   @Override
   protected ConfigPage createPage() {
      return new PriorityQueueEditor();
   }

   @Override
   protected void beforeAdd() {
      String errorMsg = null;
      FirewallInterface[] physicalIfs = getPhysicalInterfaces();
      if (physicalIfs != null && physicalIfs.length != 0) {
         // For example, with 4 physical interfaces and 4 rows the add is refused with the first
         // message.
         if (physicalIfs.length == this.table.getModel().getRowCount()) {
            errorMsg = "All physical interfaces are configured. (Priority queue cannot be applied to VLAN interface.)";
         }
      } else {
         errorMsg = "No available physical interfaces found. (Priority queue cannot be applied to VLAN interface.)";
      }

      if (errorMsg != null) {
         MessageDialogs.showMessage(this.panel, errorMsg, 2);
      } else {
         // The base add runs only when no error message was set.
         super.beforeAdd();
      }

   }

   static FirewallInterface[] getPhysicalInterfaces() {
      Vector physicalIfs = new Vector();
      Firewall firewall = AsdmMainWindow.getFirePowerDevice();
      FirewallInterface[] potentialIfs = firewall.getAllInterfaces();

      for(int i = 0; i < potentialIfs.length; ++i) {
         // On a singleton platform every interface is accepted, physical or not.
         if (potentialIfs[i].isPhysical() || firewall.isPlatformSingleton()) {
            physicalIfs.addElement(potentialIfs[i]);
         }
      }

      // Returns null rather than an empty array, and both beforeAdd and the editor's
      // populateInterfaceCombo test for null.
      if (physicalIfs.size() == 0) {
         return null;
      } else {
         FirewallInterface[] actualPhysicalIfs = new FirewallInterface[physicalIfs.size()];
         physicalIfs.toArray(actualPhysicalIfs);
         return actualPhysicalIfs;
      }
   }

   static FirewallInterface[] getQueueableInterfaces() {
      Vector queueableIfs = new Vector();
      Firewall firewall = AsdmMainWindow.getFirePowerDevice();
      // Starts from the interface ports instead of all interfaces; this list fills the editor's
      // interface combo.
      FirewallInterface[] availableIfs = firewall.getInterfacePorts();

      for(int i = 0; i < availableIfs.length; ++i) {
         if (availableIfs[i].isPhysical() || firewall.isPlatformSingleton()) {
            queueableIfs.addElement(availableIfs[i]);
         }
      }

      if (queueableIfs.size() == 0) {
         return null;
      } else {
         FirewallInterface[] actualQueueableIfs = new FirewallInterface[queueableIfs.size()];
         queueableIfs.toArray(actualQueueableIfs);
         return actualQueueableIfs;
      }
   }
}
