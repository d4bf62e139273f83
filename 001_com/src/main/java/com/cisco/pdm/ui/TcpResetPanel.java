/*
 * Edits the inbound and outbound TCP reset flags of one FirewallInterface through two checkboxes.
 * loadEntry must come first: it keeps the live entry and a clone of it as a baseline.
 * applyFormValues copies the checkboxes into the live entry, and isModified compares the live
 * entry with the baseline.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.Component;

class TcpResetPanel implements ReorderableItems
{
   private TcpResetPanel2 panel;
   private FirewallInterface entry;
   private FirewallInterface backupEntry;

   /**
    * Sole constructor.
    */
   public TcpResetPanel()
   {
      panel = new TcpResetPanel2();
   }

    /**
     * Retrieves values from the form fields and assigns them to the
     * appropriate bean properties.
     */
   public void applyFormValues()
   {
      entry.setResetInbound(panel.inboundResetBox.isSelected());
      entry.setResetOutbound(panel.outboundResetBox.isSelected());
   }

   public String getTitle()
   {
      return "TCP Reset Settings";
   }

   public void loadEntry(FirewallInterface entry)
   {
      // The clone keeps the values from before editing. Both entry and backupEntry stay null until
      // this call, and the other methods depend on them.
      backupEntry = (FirewallInterface)entry.clone();
      this.entry = entry;

      panel.inboundResetBox.setSelected(backupEntry.isResetInbound());
      panel.outboundResetBox.setSelected(backupEntry.isResetOutbound());
   }

   public Component getComponent() { return panel; }
   public Object getEntry() { return entry; }

   public boolean isModified()
   {
      return entry.isResetInbound() != backupEntry.isResetInbound()
         || entry.isResetOutbound() != backupEntry.isResetOutbound();
   }

   @Override
   public boolean isActive()
   {
      // Accepting the form writes its values into the entry, and this method never rejects.
      applyFormValues();
      return true;
   }

   @Override
   public boolean isCancelAllowed() { return true; }

   @Override
   public String getCaption() { return "ae_tcp_reset"; }
}
