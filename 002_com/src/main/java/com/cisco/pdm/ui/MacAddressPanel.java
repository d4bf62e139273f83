/*
 * Edits the Primary/Secondary MAC address pairs of failover interfaces through a table with Add,
 * Edit and Delete buttons. setData snapshots every interface's pair and gives the live data to the
 * table, and reportWarning supplies the two unit names. validateInput compares the live pairs
 * against the snapshot, and applyChanges writes each named unit from the table and then stores the
 * failover data.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.panel.InputValidator;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.FailoverMacPair;

import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JButton;

class MacAddressPanel extends AbstractValidatedPanel {
   private WrappedLabel description;
   JButton editButton;
   JButton addButton;
   JButton deleteButton;
   MacAddressTable tableModel;
   /**
    * Clone of each interface's MAC pair, keyed by interface name and taken in setData;
    * validateInput treats a missing or unequal entry as a change.
    */
   private HashMap originalMacs;
   private FailoverData config;
   private FailoverData originalData;
   private String primaryName;
   private String secondaryName;

   public MacAddressPanel(JButton editButton, ManagerApplet ctx) {
      super(ctx);
      this.description = new WrappedLabel("Optionally specify Primary/Secondary MAC addresses for physical interfaces.  Otherwise, use interface hardware MAC addresses.");
      this.editButton = new JButton("Edit");
      this.addButton = new JButton("Add");
      this.deleteButton = new JButton("Delete");
      this.setParentButton(editButton);
      // buildUi hands the three buttons to the table model, so they must exist before this call;
      // the editButton argument only becomes the parent button, not the table's Edit button.
      this.buildUi();
   }

   protected void buildUi() {
      this.tableModel = new MacAddressTable(this.addButton, this.editButton, this.deleteButton, this.getPrimaryUnit(), this.getSecondaryUnit());
      ButtonBar2 mainButtonBar = new ButtonBar2(this.tableModel, new JButton[]{this.addButton, this.editButton, this.deleteButton});
      mainButtonBar.useCompactLayout();
      FormBuilder builder = new FormBuilder("pref, filler", this, true);
      builder.setDefaultDialogBorder();
      builder.beginRows();
      builder.appendSpanning(this.description, 3);
      builder.appendGapRow();
      builder.append(mainButtonBar.getPanel(), 3);
      builder.setAlignment(FormAlignment.STANDARD);
   }

   public void setData(DeviceConfig model, FailoverData config) {
      // The live data comes from the model's command set, while the config argument is kept as the
      // baseline that checkFailoverChanges compares it with.
      this.config = model.getCommandSet();
      this.originalData = config;
      int macCount = this.config.getMacCount();
      this.originalMacs = new HashMap(macCount);
      Enumeration keys = this.config.getInterfaceNames();

      // keep copies to detect changes later
      while(keys.hasMoreElements()) {
         String ifName = (String)keys.nextElement();
         // getMacPair must return a pair for every name the enumeration yields, or the clone call
         // throws NullPointerException.
         this.originalMacs.put(ifName, (FailoverMacPair)this.config.getMacPair(ifName).clone());
      }

      this.tableModel.setFailoverData(this.config);
   }

   @Override
   protected void reportWarning(String primaryName, String secondaryName) {
      this.primaryName = primaryName;
      this.secondaryName = secondaryName;
      this.tableModel.setUnitNames(primaryName, secondaryName);
   }

   @Override
   public boolean validateInput(InputValidator validator) {
      this.checkFailoverChanges(validator, "Primary/Secondary failover", this.config, this.originalData, this.primaryName, this.secondaryName);
      // Without failover groups the MAC comparison is skipped, but the shared failover check above
      // has already run.
      if (this.config.getFailoverGroupCount() <= 0) {
         return true;
      } else {
         Enumeration keys = this.config.getInterfaceNames();

         while(true) {
            FailoverMacPair originalEntry;
            String ifName;
            // The inner loop skips interfaces whose snapshot equals the live pair; an interface
            // with no snapshot counts as changed, and running out of interfaces returns true with
            // no warning.
            do {
               if (!keys.hasMoreElements()) {
                  return true;
               }

               ifName = (String)keys.nextElement();
               originalEntry = (FailoverMacPair)this.originalMacs.get(ifName);
            } while(originalEntry != null && originalEntry.equals(this.config.getMacPair(ifName)));

            // Only one warning is added, at the first changed interface: if only the second of
            // three pairs differs, the scan stops there, and the method returns true in every
            // case.
            validator.addWarning("The Primary/Secondary MAC address configuration changes have no effect on Primary/Primary failover, but the changes will be submitted to the device anyway.\n");
            return true;
         }
      }
   }

   public void applyChanges() {
      // Both names stay null until reportWarning is called, and then only storeFailoverData runs.
      if (this.primaryName != null) {
         this.tableModel.applyUnit(this.primaryName);
      }

      if (this.secondaryName != null) {
         this.tableModel.applyUnit(this.secondaryName);
      }

      this.storeFailoverData(this.config, this.primaryName, this.secondaryName);
   }
}
