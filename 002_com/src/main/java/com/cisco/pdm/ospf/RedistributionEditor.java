/*
 * Drives the add or edit dialog for one OSPF route redistribution, pairing the RedistributionPanel
 * form with the OspfRedistribution model. init must run first: it takes the OspfRouter as parent
 * and fills the process, protocol, metric type, route map and route level combos. In edit mode
 * (mode 2) it also loads the given redistribution and keeps a clone of it. validate then checks
 * the fields and writes them into the model, creating the redistribution in the chosen process
 * when adding (mode 0), so apply has nothing left to do. isModified compares the current model
 * with the clone taken at init.
 */
package com.cisco.pdm.ospf;

import com.cisco.common.swing.UiRefresher;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribution;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribution.RedistributeProtocol;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribution.RouteTypeMatch;
import com.cisco.pdm.pdmdata.ospf.OspfRouter;
import com.cisco.pdm.pdmdata.routemap.FirewallEntry;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.routemap.RouteMapChooser;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

final class RedistributionEditor implements ConfigPage {
   /**
    * Clone taken in init when editing, the baseline for isModified; it stays null when adding.
    */
   private OspfRedistribution originalRedist;
   /**
    * 0 means add and 2 means edit; any other value reads as add in getTitle and takes the edit
    * path in validate.
    */
   private int mode;
   /**
    * The object being edited; when adding it stays null until validate creates it in the chosen
    * process.
    */
   private OspfRedistribution redistribution;
   private final RedistributionPanel panel;
   /**
    * Parent passed to init; it supplies the processes, the OSPF version that gates the match
    * options, and the firewall holding the route maps.
    */
   private OspfRouter router;
   private final ManagerApplet context;

   RedistributionEditor(ManagerApplet context) {
      this.context = context;
      this.panel = new RedistributionPanel();
      // Keeps the enabled state of protocol-specific controls in step with the chosen source
      // protocol.
      this.panel.sourceProtocolCombo.getComboBox().addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent evt) {
            // 1 is ItemEvent.SELECTED, so the deselect event for the previous item is ignored.
            if (evt.getStateChange() == 1) {
               boolean ospfMode = evt.getItem() == SourceProtocol.OSPF;
               RedistributionEditor.this.panel.includeConnectedCheck.setEnabled(ospfMode);
               RedistributionEditor.this.panel.internalCheck.setEnabled(ospfMode);
               RedistributionEditor.this.panel.external1Check.setEnabled(ospfMode);
               RedistributionEditor.this.panel.external2Check.setEnabled(ospfMode);
               RedistributionEditor.this.panel.nssaExternal1Check.setEnabled(ospfMode);
               RedistributionEditor.this.panel.nssaExternal2Check.setEnabled(ospfMode);
               // Recomputed so include-connected is enabled for ISIS as well as OSPF; this second
               // setEnabled overrides the first, while the five match boxes stay OSPF-only.
               ospfMode = evt.getItem() == SourceProtocol.ISIS || evt.getItem() == SourceProtocol.OSPF;
               RedistributionEditor.this.panel.includeConnectedCheck.setEnabled(ospfMode);
               // Route levels apply only to ISIS sources.
               boolean isMode = evt.getItem() == SourceProtocol.ISIS;
               RedistributionEditor.this.panel.routeLevelCombo.setEnabled(isMode);
            }
         }
      });
      this.panel.manageButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            RedistributionEditor.this.manageObjects();
         }
      });
   }

   public Object getValue() {
      return this.redistribution;
   }

   public String getTitle() {
      return String.valueOf(String.valueOf(this.mode == 2 ? "Edit" : "Add")) + " Redistribution";
   }

   public Component getComponent() {
      return this.panel;
   }

   public boolean isModified() {
      // Turns true once validate has written values that differ from the clone taken at init; when
      // adding, the baseline is null.
      return !ObjectComparator.areEqual(this.redistribution, this.originalRedist);
   }

   public boolean isHelpAvailable() {
      return true;
   }

   public String getHelpId() {
      return "ae_ospfv3_redistribution";
   }

   /**
    * Checks the form and, on success, writes it into the model; every early return false comes
    * after an error for that field is shown and before the model is touched.
    */
   public boolean validate() {
      // Empty metric or tag fields skip their range checks; the metric must be 0 to 16777214 and
      // the tag 0 to 4294967295.
      if (!this.panel.metricField.isEmpty() && !InputValidator.validateIntRequired(this, this.panel.metricField, 0, 16777214)) {
         return false;
      } else if (!this.panel.tagField.isEmpty() && !InputValidator.validateLongRangeEditor(this, this.panel.tagField, 0L, 4294967295L)) {
         return false;
      } else {
         RedistributeProtocol proto;
         // Adding: a process may hold only one redistribution per source protocol, so a protocol
         // already present is rejected before anything is created.
         if (this.mode == 0) {
            int procId = (Integer)this.panel.processIdCombo.getSelectedValue();
            OspfProcess process = this.router.getProcess(procId);
            SourceProtocol protoType = (SourceProtocol)this.panel.sourceProtocolCombo.getSelectedValue();
            proto = protoType.toProtocol();
            if (process.getRedistributions().containsProtocol(proto)) {
               InputValidator.showErrorAndFocus(this.panel, this.panel.sourceProtocolCombo, "A Redistribution has already been defined for the " + this.panel.sourceProtocolCombo.getName() + " of " + protoType + ".");
               return false;
            }

            // This adds the new redistribution to the process right away; the fields below are
            // then set on it.
            this.redistribution = process.addRedistribution(proto);
         } else {
            // Editing: the protocol was fixed at init, where its combo is disabled.
            proto = this.redistribution.getProtocol();
         }

         int value = this.panel.metricField.getIntValue();
         // A negative reading stores no metric (null); 0 and above are kept as entered.
         this.redistribution.setMetric(value >= 0 ? value : null);
         Object oval = this.panel.metricTypeCombo.getSelectedItem();
         // The combo holds the "-- None --" placeholder followed by Integer metric types, so
         // anything but the placeholder casts to Integer; the placeholder clears the type.
         this.redistribution.setMetricType(oval == "-- None --" ? null : (Integer)oval);
         long sval = this.panel.tagField.getLongValue();
         // A negative tag reading means unset, mirroring the metric handling.
         this.redistribution.setTag(sval < 0L ? null : sval);
         String str = (String)this.panel.routeMapCombo.getSelectedItem();
         this.redistribution.setRouteMap(str == "-- None --" ? null : str);
         str = (String)this.panel.routeLevelCombo.getSelectedItem();
         // The route level is stored as the extra value for ISIS only.
         if (proto == RedistributeProtocol.ISIS) {
            this.redistribution.setExtra(str == "-- None --" ? null : str);
         }
         boolean includeConnected;
         // Include-connected is stored only for OSPF and ISIS sources, the same protocols for
         // which the listener enables the box; for others the model value is left unchanged.
         if (proto == RedistributeProtocol.OSPF || proto == RedistributeProtocol.ISIS) {
            includeConnected = this.panel.includeConnectedCheck.isSelected();
            this.redistribution.setIncludeConnected(includeConnected);
         }

         // Collects the checked match boxes into a set, e.g. Internal and External 2 checked gives
         // {INTERNAL, EXTERNAL2}; with none checked an empty set is stored.
         if (proto == RedistributeProtocol.OSPF) {
            EnumSet type = EnumSet.noneOf(RouteTypeMatch.class);
            if (this.panel.internalCheck.isSelected())
               type.add(RouteTypeMatch.INTERNAL);

            if (this.panel.external1Check.isSelected())
               type.add(RouteTypeMatch.EXTERNAL1);

            if (this.panel.external2Check.isSelected())
               type.add(RouteTypeMatch.EXTERNAL2);

            if (this.panel.nssaExternal1Check.isSelected())
               type.add(RouteTypeMatch.NSSA_EXTERNAL1);

            if (this.panel.nssaExternal2Check.isSelected())
               type.add(RouteTypeMatch.NSSA_EXTERNAL2);

            this.redistribution.setMatchTypes(type);
         }

         return true;
      }
   }

   /**
    * Nothing to do: validate already wrote every value into the model.
    */
   public void apply() {
   }

   /**
    * Expects mode 0 or 2, arg as the redistribution to edit (read only in mode 2), and
    * parentObject as the OspfRouter.
    */
   public void init(int mode, Object arg, Object parentObject) {
      this.mode = mode;
      this.router = (OspfRouter)parentObject;
      // Routers below version 2 get no Match section at all.
      if (this.router.getVersion() < 2) {
         FormBuilder.setComponentVisible(this.panel.matchSeparator, false);
         FormBuilder.setComponentVisible(this.panel.internalCheck.getParent(), false);
         FormBuilder.setComponentVisible(this.panel.external1Check.getParent(), false);
         FormBuilder.setComponentVisible(this.panel.external2Check.getParent(), false);
         FormBuilder.setComponentVisible(this.panel.nssaExternal1Check.getParent(), false);
         FormBuilder.setComponentVisible(this.panel.nssaExternal2Check.getParent(), false);
      }

      SourceProtocol[] protoTypeArray = SourceProtocol.values();
      Iterator processIterator = this.router.iterator();

      while (processIterator.hasNext()) {
         OspfProcess process = (OspfProcess) processIterator.next();
         this.panel.processIdCombo.getComboBox().addItem(process.getProcessId());
      }

      SourceProtocol[] types = protoTypeArray;
      int typeCount = protoTypeArray.length;

      // Every protocol but ISIS is listed, except that OSPF needs router version 2 or higher; ISIS
      // is listed only when firewall feature 305 is enabled. For a version 1 router without that
      // feature, both OSPF and ISIS are left out.
      for (int index = 0; index < typeCount; ++index) {
         SourceProtocol pType = types[index];
         if ((pType != SourceProtocol.OSPF || this.router.getVersion() >= 2) && pType != SourceProtocol.ISIS) {
            this.panel.sourceProtocolCombo.getComboBox().addItem(pType);
         }

         if (Firewall.getInstance().isFeatureEnabled(305) && pType == SourceProtocol.ISIS) {
            this.panel.sourceProtocolCombo.getComboBox().addItem(pType);
         }
      }

      // The placeholder goes first so the combo can express no metric type; validate maps it back
      // to null.
      this.panel.metricTypeCombo.addItem("-- None --");
      int[] metricTypes = OspfRedistribution.METRIC_TYPES;
      int metricTypeCount = metricTypes.length;

      for (int index = 0; index < metricTypeCount; ++index) {
         Integer mt = metricTypes[index];
         this.panel.metricTypeCombo.addItem(mt);
      }

      // The lists are filled before the edit values are selected, since selecting a route map
      // needs that name already in the combo.
      this.reloadObjectGroups();
      this.reloadIsisLevels();
      if (mode == 2) {
         this.redistribution = (OspfRedistribution)arg;
         // The clone stays untouched as the baseline, while this.redistribution is changed in
         // place by validate.
         this.originalRedist = this.redistribution.clone();
         this.panel.processIdCombo.setSelectedValue(this.redistribution.getProcessId());
         this.panel.sourceProtocolCombo.setSelectedValue(SourceProtocol.fromProtocol(this.redistribution.getProtocol()));
         // Process and protocol identify the redistribution, so they cannot be changed while
         // editing.
         this.panel.processIdCombo.setEnabled(false);
         this.panel.sourceProtocolCombo.setEnabled(false);
         if (this.redistribution.hasMetric()) {
            this.panel.metricField.setIntValue(this.redistribution.getMetric());
         }

         this.panel.metricTypeCombo.setSelectedItem(this.redistribution.hasMetricType() ? Integer.valueOf(this.redistribution.getMetricType()) : "-- None --");
         if (this.redistribution.hasTag()) {
            this.panel.tagField.setLongValue(this.redistribution.getTag());
         }

         this.panel.routeMapCombo.setSelectedItem(this.redistribution.hasRouteMap() ? this.redistribution.getRouteMap() : "-- None --");
         this.panel.routeLevelCombo.setSelectedItem(this.redistribution.hasExtra() ? this.redistribution.getExtra() : "-- None --");
         if (this.redistribution.getProtocol() == RedistributeProtocol.OSPF || this.redistribution.getProtocol() == RedistributeProtocol.ISIS) {
            this.panel.includeConnectedCheck.setSelected(this.redistribution.isIncludeConnected());
         }

         if (this.redistribution.getProtocol() == RedistributeProtocol.OSPF) {
            EnumSet mt = this.redistribution.getMatchTypes();
            this.panel.internalCheck.setSelected(mt.contains(RouteTypeMatch.INTERNAL));
            this.panel.external1Check.setSelected(mt.contains(RouteTypeMatch.EXTERNAL1));
            this.panel.external2Check.setSelected(mt.contains(RouteTypeMatch.EXTERNAL2));
            this.panel.nssaExternal1Check.setSelected(mt.contains(RouteTypeMatch.NSSA_EXTERNAL1));
            this.panel.nssaExternal2Check.setSelected(mt.contains(RouteTypeMatch.NSSA_EXTERNAL2));
         }

         if (this.redistribution.getProtocol() == RedistributeProtocol.ISIS) {
            this.panel.includeConnectedCheck.setSelected(this.redistribution.isIncludeConnected());
         }
      }

      // The match boxes are hidden for routers below version 2 and when editing a non-OSPF
      // redistribution; when adding they stay visible and only the protocol listener disables
      // them.
      boolean hideMatchOptions = this.router.getVersion() < 2 || mode == 2 && this.redistribution.getProtocol() != RedistributeProtocol.OSPF;
      if (hideMatchOptions) {
         FormBuilder.setComponentVisible(this.panel.matchSeparator, false);
         FormBuilder.setComponentVisible(this.panel.internalCheck.getParent(), false);
         FormBuilder.setComponentVisible(this.panel.external1Check.getParent(), false);
         FormBuilder.setComponentVisible(this.panel.external2Check.getParent(), false);
         FormBuilder.setComponentVisible(this.panel.nssaExternal1Check.getParent(), false);
         FormBuilder.setComponentVisible(this.panel.nssaExternal2Check.getParent(), false);
      }

   }

   /**
    * Opens the route map chooser seeded with the current selection, then rebuilds the route map
    * list from the firewall and selects the returned name unless it is null or the placeholder.
    */
   private void manageObjects() {
      String selObj = (String)this.panel.routeMapCombo.getSelectedItem();
      String sel = RouteMapChooser.choose(this.context, selObj);
      this.reloadObjectGroups();
      if (sel != null && sel != "-- None --") {
         this.panel.routeMapCombo.setSelectedItem(sel);
      }

      // Resets the route level combo's enabled state from the source protocol: only ISIS enables
      // it.
      this.panel.routeLevelCombo.setEnabled(this.panel.sourceProtocolCombo.getSelectedValue() == SourceProtocol.ISIS);
   }

   /**
    * Rebuilds the route map combo as the placeholder followed by every route map name from the
    * router's firewall, then restores the previous selection.
    */
   private void reloadObjectGroups() {
      Object sel = this.panel.routeMapCombo.getSelectedItem();
      this.panel.routeMapCombo.removeAllItems();
      this.panel.routeMapCombo.addItem("-- None --");
      Firewall fw = this.router.getFirewall();
      List templates = fw.getRouteMaps();
      Iterator iterator = templates.iterator();

      while (iterator.hasNext()) {
         FirewallEntry template = (FirewallEntry) iterator.next();
         this.panel.routeMapCombo.addItem(template.getName());
      }

      UiRefresher.refresh(this.panel.routeMapCombo);
      // setSelectedItem ignores a name that is no longer listed on this non-editable combo, so a
      // removed route map leaves the first item, the placeholder, selected.
      if (sel != null) {
         this.panel.routeMapCombo.setSelectedItem(sel);
      }

   }

   /**
    * Offers the three ISIS route levels with no placeholder and preselects level-2.
    */
   private void reloadIsisLevels() {
      this.panel.routeLevelCombo.removeAllItems();
      ArrayList levels = new ArrayList();
      levels.add("level-1");
      levels.add("level-2");
      levels.add("level-1-2");
      Iterator iterator = levels.iterator();

      while (iterator.hasNext()) {
         String tmp = (String) iterator.next();
         this.panel.routeLevelCombo.addItem(tmp);
      }

      this.panel.routeLevelCombo.setSelectedItem("level-2");
   }
}
