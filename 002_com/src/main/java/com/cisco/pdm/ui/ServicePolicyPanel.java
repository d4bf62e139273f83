/*
 * A config page whose content is the HTTPS clients panel. refresh fills that panel's client list
 * from the current device, and validateInput accepts any state.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;

public class ServicePolicyPanel extends ConfigPanel {
   private final HttpsClientsPanel httpsPanel;

   public ServicePolicyPanel(PageHost dialog, ManagerApplet ctx, String helpId) {
      super(dialog, ctx);
      this.httpsPanel = new HttpsClientsPanel(ctx);
      this.httpsPanel.clientsPanel.actionBar.setPageId(this.getPageId());
   }

   @Override
   public void refresh() {
      // The current device is read on each refresh, so the list reflects the device selected at
      // that moment.
      this.httpsPanel.clientsPanel.populate(MainFrameController.currentDevice().getHttpsClients());
   }

   @Override
   public void saveSettings() {
   }

   @Override
   public Container getContainer() {
      return this.httpsPanel;
   }

   @Override
   public boolean validateInput() {
      return true;
   }
}
