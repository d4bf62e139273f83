/*
 * Edits the inbound and outbound TCP reset flags of one firewall interface through two check
 * boxes. loadSettings must run first: it keeps a clone as the baseline and holds the passed
 * interface as the object that validate writes the check box states into.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Component;

class TcpResetEditor implements OrderableListListener {
   private TcpResetPanel resetPanel = new TcpResetPanel();
   private FirewallInterface originalSettings;
   private FirewallInterface settings;

   public TcpResetEditor() {
   }

   public void applySettings() {
      this.settings.setResetInbound(this.resetPanel.resetInboundBox.isSelected());
      this.settings.setResetOutbound(this.resetPanel.resetOutboundBox.isSelected());
   }

   public String getTitle() {
      return "TCP Reset Settings";
   }

   public void loadSettings(FirewallInterface settings) {
      // The clone keeps the starting flags, while applySettings changes the passed object itself.
      this.originalSettings = (FirewallInterface)settings.clone();
      this.settings = settings;
      this.resetPanel.resetInboundBox.setSelected(this.originalSettings.isResetInbound());
      this.resetPanel.resetOutboundBox.setSelected(this.originalSettings.isResetOutbound());
   }

   public Component getComponent() {
      return this.resetPanel;
   }

   public Object getSettings() {
      return this.settings;
   }

   /**
    * Compares the live object, not the check boxes, with the clone, so a change only counts once
    * validate has applied it.
    */
   public boolean isModified() {
      return this.settings.isResetInbound() != this.originalSettings.isResetInbound()
         || this.settings.isResetOutbound() != this.originalSettings.isResetOutbound();
   }

   @Override
   public boolean validate() {
      this.applySettings();
      return true;
   }

   @Override
   public boolean reset() {
      return true;
   }

   @Override
   public String getHelpText() {
      return "ae_tcp_reset";
   }
}
