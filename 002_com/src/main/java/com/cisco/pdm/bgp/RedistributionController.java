/*
 * Runs the add or edit dialog page for a single route redistribution entry. initialize must run
 * first: it stores the shared RedistributionList and mode, then fills the protocol, OSPF process,
 * route map and ISIS level lists from device state. In edit mode it also copies the existing entry
 * into the form and locks the protocol choice. Listeners set up in the constructor keep the OSPF
 * and ISIS controls in step with the selected protocol and let the user open the route map editor.
 * validateInput checks that a routing process exists for the protocol, rejects a duplicate
 * protocol when adding, and range-checks the metric. applyChanges builds a new entry from the form
 * and passes it to the list.
 */
package com.cisco.pdm.bgp;

import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.policy.FirewallEntry;
import com.cisco.pdm.pdmdata.ospf2.NamedProcessList;
import com.cisco.pdm.pdmdata.routing.RedistributionEntry;
import com.cisco.pdm.pdmdata.routing.RedistributionList;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.routemap.RouteMapChooser;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;

final class RedistributionController implements ConfigPage {
   /**
    * Set by initialize and read by populateRouteMaps (through its firewall descriptor), by the
    * duplicate check and by applyChanges, so it is null until initialize runs.
    */
   private RedistributionList redistributions;
   private final ManagerApplet context;
   /**
    * Built fresh by each applyChanges call and compared against originalEntry by isModified.
    */
   private RedistributionEntry entry;
   /**
    * Only assigned in edit mode; in add mode it stays unset.
    */
   private RedistributionEntry originalEntry;
   /**
    * A value of 2 means edit; any other value is treated as add, both in getTitle and in
    * validateInput.
    */
   private int mode;
   private final RedistributionFormPanel panel;
   /**
    * Chooses the longer protocol list (with EIGRP and RIP) and named OSPF processes instead of
    * numeric process ids.
    */
   private boolean extendedProtocols;

   RedistributionController(ManagerApplet context, boolean extendedProtocols) {
      this.panel = new RedistributionFormPanel();
      this.context = context;
      this.extendedProtocols = extendedProtocols;
      this.panel.manageRouteMapsButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            RedistributionController.this.chooseRouteMap(RedistributionController.this.panel.routeMapBox);
         }
      });
      this.panel.protocolSelector.getComboBox().addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            RedistributionController.this.onProtocolChanged();
         }
      });
   }

   /**
    * Enables the process box and the five match checkboxes only for OSPF. Leaving OSPF also clears
    * the checkboxes, so switching back to OSPF starts with none selected. The ISIS level box is
    * enabled only while ISIS is chosen.
    */
   private void onProtocolChanged() {
      boolean isOSPF = this.panel.protocolSelector.getSelectedValue().equals("OSPF");
      if (isOSPF) {
         this.panel.processBox.setEnabled(isOSPF);
         this.setOspfOptionsEnabled(isOSPF);
      } else {
         this.panel.processBox.setEnabled(isOSPF);
         this.setOspfOptionsEnabled(isOSPF);
         this.panel.matchInternalCheck.setSelected(isOSPF);
         this.panel.matchExternal1Check.setSelected(isOSPF);
         this.panel.matchExternal2Check.setSelected(isOSPF);
         this.panel.matchNssaExternal1Check.setSelected(isOSPF);
         this.panel.matchNssaExternal2Check.setSelected(isOSPF);
      }

      boolean isIsis = this.panel.protocolSelector.getSelectedValue().equals("ISIS");
      this.panel.isisLevelBox.setEnabled(isIsis);
   }

   @Override
   public Object getEditedObject() {
      return this.entry;
   }

   @Override
   public String getTitle() {
      return (this.mode == 2 ? "Edit" : "Add") + " Redistribution";
   }

   @Override
   public RedistributionFormPanel getComponent() {
      return this.panel;
   }

   @Override
   public boolean isModified() {
      return !ObjectComparator.areEqual(this.entry, this.originalEntry);
   }

   @Override
   public boolean isResizable() {
      return true;
   }

   @Override
   public String getHelpTopic() {
      return "ae_bgp_redistribution";
   }

   // Maps a protocol label to its numeric code; 0 stands for "Connected".
   private int protocolCode(String protocol) {
      int proto = 0;
      if (protocol.equals("EIGRP")) {
         proto = 1;
      } else if (protocol.equals("OSPF")) {
         proto = 2;
      } else if (protocol.equals("RIP")) {
         proto = 3;
      } else if (protocol.equals("Static")) {
         proto = 4;
      } else if (protocol.equals("ISIS")) {
         proto = 5;
      }
      return proto;
   }

   @Override
   public boolean validateInput() {
      // Each process check returns on the first failure with its own dialog, so at most one such
      // message is shown. The metric error is collected in msg and shown at the end.
      int protocol = this.protocolCode((String)this.panel.protocolSelector.getSelectedValue());
      String msg = "";
      String process = "";
      if (protocol == 2) {
         process = (String)this.panel.processBox.getSelectedItem();
         if (process == null || process.length() == 0) {
            msg = msg + "You need a OSPF process running in the device for this protocol.  Please enable ar OSPF Process and select that process.\n";
            MessageDialogs.showMessage(this.panel, msg, 2);
            return false;
         }
      } else if (protocol == 1) {
         String[] eigrpProcesses = AsdmMainWindow.getFirePowerDevice().getEigrpManager().getProcessIds();
         if (eigrpProcesses == null || eigrpProcesses.length == 0) {
            msg = msg + "You need an EIGRP process running in the device for this protocol.  Please enable an EIGRP Process and select that process.\n";
            MessageDialogs.showMessage(this.panel, msg, 2);
            return false;
         }
      } else if (protocol == 3) {
         if (!AsdmMainWindow.getFirePowerDevice().getRipConfig().isRipEnabled()) {
            msg = msg + "You need a RIP process running in the device for this protocol.  Please enable a RIP process.\n";
            MessageDialogs.showMessage(this.panel, msg, 2);
            return false;
         }
      } else if (protocol == 5 && !AsdmMainWindow.getFirePowerDevice().getRouterIsis().isIsisEnabled()) {
         msg = msg + "You need a ISIS process running in the device for this protocol.  Please enable a ISIS process.\n";
         MessageDialogs.showMessage(this.panel, msg, 2);
         return false;
      }

      // The duplicate check runs only when adding. For OSPF, an existing entry counts as a
      // duplicate only if its process name also matches, so OSPF "1" and OSPF "2" can coexist. For
      // other protocols, any entry with the same code is rejected. process is empty here for
      // non-OSPF protocols.
      if (this.mode != 2) {
         Iterator it = this.redistributions.iterator();

         while(it.hasNext()) {
            RedistributionEntry e = (RedistributionEntry)it.next();
            if (e.getProtocolCode() == protocol) {
               boolean eq = true;
               if (protocol == 2 && !e.getProcess().equals(process)) {
                  eq = false;
               }

               if (eq) {
                  MessageDialogs.showMessage(this.panel, "Redistribution has already been defined for the selected protocol. Please select another protocol.", 2);
                  return false;
               }
            }
         }
      }

      // A blank metric is accepted and skips the range check.
      String metric = this.panel.metricField.getText().trim();
      if (metric.length() > 0) {
         try {
            long value = Long.parseLong(metric);
            // The value is parsed as long so the upper half of the unsigned 32-bit range can be
            // accepted. For example, 3000000000 exceeds Integer.MAX_VALUE but is at most
            // 4294967295, so status is 0. 4294967296 gives status 1, and values up to
            // Integer.MAX_VALUE, including negatives, are judged by checkMetric.
            int status = value <= Integer.MAX_VALUE ? RedistributionEntry.checkMetric((int)value) : (value <= 4294967295L ? 0 : 1);
            if (status != 0) {
               msg = msg + "Metric must be in the range of 1 to 4294967295\n";
            }
         } catch (NumberFormatException ex) {
            msg = msg + "Metric must be in the range of 1 to 4294967295\n";
         }
      }

      if (msg.length() > 0) {
         MessageDialogs.showMessage(this.panel, msg, 2);
         return false;
      } else {
         return true;
      }
   }

   @Override
   public void applyChanges() {
      String protocol = (String)this.panel.protocolSelector.getSelectedValue();
      int proto = this.protocolCode(protocol);
      // A new entry is created in both add and edit mode. Only OSPF stores the process and match
      // flags. EIGRP stores the first process id on the device, and validateInput rejects the case
      // where that list is empty.
      this.entry = new RedistributionEntry();
      this.entry.setProtocolCode(proto);
      if (proto == 2) {
         String process = (String)this.panel.processBox.getSelectedItem();
         this.entry.setProcess(process);
         this.entry.setMatchInternal(this.panel.matchInternalCheck.isSelected());
         this.entry.setMatchExternal1(this.panel.matchExternal1Check.isSelected());
         this.entry.setMatchExternal2(this.panel.matchExternal2Check.isSelected());
         this.entry.setMatchNssaExternal1(this.panel.matchNssaExternal1Check.isSelected());
         this.entry.setMatchNssaExternal2(this.panel.matchNssaExternal2Check.isSelected());
      } else if (proto == 1) {
         String[] processList = AsdmMainWindow.getFirePowerDevice().getEigrpManager().getProcessIds();
         this.entry.setEigrpProcess(processList[0]);
      }

      this.entry.setProtocolName(protocol);
      // Stores the raw field text, not the trimmed text that validateInput checked.
      this.entry.setMetric(this.panel.metricField.getText());
      this.entry.setRouteMap((String)this.panel.routeMapBox.getSelectedItem());
      // The ISIS level is stored whatever the protocol; it defaults to "level-2" from
      // populateIsisLevels.
      this.entry.setIsisLevel((String)this.panel.isisLevelBox.getSelectedItem());
      this.redistributions.addEntry(this.entry);
   }

   @Override
   public void initialize(int mode, Object entry, Object redistributions) {
      // The list must be stored before populateRouteMaps, which reads its firewall.
      // populateProtocols must run before populateProcesses, which reads the selected protocol to
      // enable the process box.
      this.mode = mode;
      this.redistributions = (RedistributionList)redistributions;
      this.populateProtocols();
      this.populateProcesses();
      this.populateRouteMaps(this.panel.routeMapBox);
      this.setOspfOptionsEnabled(false);
      this.populateIsisLevels();
      if (this.mode == 2) {
         this.originalEntry = (RedistributionEntry)entry;
         // In edit mode the protocol, and for OSPF the process, are locked, so an edit cannot
         // change which entry it refers to. The OSPF match options are then re-enabled explicitly
         // after the general disable above.
         this.panel.protocolSelector.setSelectedValue(this.originalEntry.getProtocolName());
         this.panel.protocolSelector.setEnabled(false);
         if (this.originalEntry.getProtocolCode() == 2) {
            this.panel.processBox.setSelectedItem(this.originalEntry.getProcess());
            this.panel.processBox.setEnabled(false);
            this.setOspfOptionsEnabled(true);
            this.panel.matchInternalCheck.setSelected(this.originalEntry.isMatchInternal());
            this.panel.matchExternal1Check.setSelected(this.originalEntry.isMatchExternal1());
            this.panel.matchExternal2Check.setSelected(this.originalEntry.isMatchExternal2());
            this.panel.matchNssaExternal1Check.setSelected(this.originalEntry.isMatchNssaExternal1());
            this.panel.matchNssaExternal2Check.setSelected(this.originalEntry.isMatchNssaExternal2());
         }

         this.panel.metricField.setText(this.originalEntry.getMetric());
         this.panel.routeMapBox.setSelectedItem(this.originalEntry.getRouteMap());
         this.panel.isisLevelBox.setSelectedItem(this.originalEntry.getIsisLevel());
      }

   }

   /**
    * Picks one of four label lists. extendedProtocols adds EIGRP and RIP, and feature 305 adds
    * ISIS. protocolCode maps by label, so the codes stay correct whatever the list order.
    */
   private void populateProtocols() {
      if (this.extendedProtocols) {
         if (Firewall.getInstance().isFeatureEnabled(305)) {
            String[] eigrpSupportedItems = new String[]{"Connected", "EIGRP", "OSPF", "RIP", "Static", "ISIS"};

            for (String item : eigrpSupportedItems) {
               this.panel.protocolSelector.getComboBox().addItem(item);
            }
         } else {
            String[] eigrpSupportedItems = new String[]{"Connected", "EIGRP", "OSPF", "RIP", "Static"};

            for (String item : eigrpSupportedItems) {
               this.panel.protocolSelector.getComboBox().addItem(item);
            }
         }
      } else if (Firewall.getInstance().isFeatureEnabled(305)) {
         String[] eigrpEnabledItems = new String[]{"Connected", "OSPF", "Static", "ISIS"};

         for (String item : eigrpEnabledItems) {
            this.panel.protocolSelector.getComboBox().addItem(item);
         }
      } else {
         String[] eigrpEnabledItems = new String[]{"Connected", "OSPF", "Static"};

         for (String item : eigrpEnabledItems) {
            this.panel.protocolSelector.getComboBox().addItem(item);
         }
      }

   }

   /**
    * Extended mode lists named OSPF processes. Otherwise it lists the numeric id of each
    * OspfProcess, converted to text, and applyChanges stores that text as the process.
    */
   private void populateProcesses() {
      this.panel.processBox.setEnabled(this.panel.protocolSelector.getSelectedValue().equals("OSPF"));
      this.panel.processBox.removeAllItems();
      NamedProcessList ospfProcessNames = AsdmMainWindow.getFirePowerDevice().getAttributes().getProcessList();
      Iterator it;
      if (this.extendedProtocols) {
         String[] proc = ospfProcessNames.getNames();

         for(int k = 0; k < proc.length; ++k) {
            this.panel.processBox.addItem(proc[k]);
         }
      } else {
         for(it = AsdmMainWindow.getFirePowerDevice().getCysService().iterator(); it.hasNext(); this.panel.processBox.addItem(Integer.toString(((OspfProcess)it.next()).getProcessId()))) {
         }
      }

   }

   /**
    * The route map list is rebuilt after the editor closes so it can show maps that were added or
    * removed. The returned map is selected unless it is null or the "-- None --" placeholder.
    */
   private void chooseRouteMap(JComboBox rmapList) {
      String current = (String)rmapList.getSelectedItem();
      String newMap = RouteMapChooser.editRouteMaps(this.context, current, true);
      this.populateRouteMaps(this.panel.routeMapBox);
      if (newMap != null && newMap != "-- None --") {
         rmapList.setSelectedItem(newMap);
      }

   }

   /**
    * Remembers the current selection and restores it after rebuilding. "-- None --" is always the
    * first item. Descriptor entries that share a name are added once, so entries A, A, B give "--
    * None --", A, B.
    */
   private void populateRouteMaps(JComboBox box) {
      Object selected = box.getSelectedItem();
      box.removeAllItems();
      box.addItem("-- None --");
      List names = new ArrayList();
      Iterator it = this.redistributions.getFirewall().getDescriptor().iterator();

      while(it.hasNext()) {
         FirewallEntry entry = (FirewallEntry)it.next();
         String name = entry.getName();
         if (!names.contains(name)) {
            box.addItem(name);
            names.add(name);
         }
      }

      if (selected != null) {
         box.setSelectedItem(selected);
      }

   }

   private void setOspfOptionsEnabled(boolean enabled) {
      this.panel.matchInternalCheck.setEnabled(enabled);
      this.panel.matchExternal1Check.setEnabled(enabled);
      this.panel.matchExternal2Check.setEnabled(enabled);
      this.panel.matchNssaExternal1Check.setEnabled(enabled);
      this.panel.matchNssaExternal2Check.setEnabled(enabled);
   }

   /**
    * Always offers the same three levels and preselects "level-2", which applyChanges stores
    * unless the user picks another.
    */
   private void populateIsisLevels() {
      this.panel.isisLevelBox.removeAllItems();
      ArrayList items = new ArrayList();
      items.add("level-1");
      items.add("level-2");
      items.add("level-1-2");
      Iterator it = items.iterator();

      while(it.hasNext()) {
         this.panel.isisLevelBox.addItem((String)it.next());
      }

      this.panel.isisLevelBox.setSelectedItem("level-2");
   }
}
