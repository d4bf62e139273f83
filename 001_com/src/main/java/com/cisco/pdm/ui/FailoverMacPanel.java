/*
 * Edits the table of failover MAC address pairs, each tied to an interface, using an
 * InterfaceMacAddressPanel as the entry editor. setMacAddresses supplies the active and standby
 * MACs that both the entry editor and the Add-button check receive, so it should be called before
 * either runs. Deletion asks for confirmation unless deleteRow is called with false.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FailoverConfig2;
import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.context.InterfaceMacAddressPanel;

import javax.swing.JButton;

class FailoverMacPanel extends TableEditPane {
   private String activeMac;
   private String standbyMac;

   public FailoverMacPanel(ActionButtonSet buttonSet, JButton saveButton, ManagerApplet applet) {
      super(buttonSet, applet);
      this.setSaveButton(saveButton);
   }

   public void setMacAddresses(String activeMac, String standbyMac) {
      this.activeMac = activeMac;
      this.standbyMac = standbyMac;
   }

   @Override
   public BoundTableModel createBoundModel() {
      return new FailoverMacTableModel();
   }

   @Override
   public EditableItem createEntryController() {
      // The FailoverConfig2 owner is read from the bound table model's data, so the model must be
      // loaded before an entry is edited.
      FailoverConfig2 owner = (FailoverConfig2)((BoundTableModel)this.tableModel).getData().getOwner();
      return new InterfaceMacAddressPanel(owner, this.activeMac, this.standbyMac);
   }

   // true asks the user for confirmation before deleting
   public void deleteRow(boolean confirm) {
      if (confirm) {
         this.deleteEntry();
      } else {
         // false skips the overridden deleteEntry and its dialog and deletes directly.
         super.deleteEntry();
      }

   }

   @Override
   public void deleteEntry() {
      // The pair in the selected row names the interface shown in the prompt; the row is removed
      // only when the user answers OK.
      int row = this.view.getTable().getSelectedRow();
      FailoverMacPair pair = (FailoverMacPair)this.view.getTable().getBoundModel().getItemAt(row);
      int answer = FrameDialog.showConfirm(this.view.getTable(), "Delete MAC Address", "Delete failover MAC address pair for " + pair.getInterfaceId() + " interface?\n", 1);
      if (answer == FrameDialog.RESULT_OK) {
         super.deleteEntry();
      }

   }

   @Override
   public void updateActionStates() {
      super.updateActionStates();
      FailoverConfig2 owner = (FailoverConfig2)((BoundTableModel)this.tableModel).getData().getOwner();
      // Add is enabled only while findCandidateInterfaces returns at least one interface for the
      // stored MACs.
      boolean hasCandidates = InterfaceMacAddressPanel.findCandidateInterfaces(owner, this.activeMac, this.standbyMac).length > 0;
      this.getAction("Add").setEnabled(hasCandidates);
   }
}
