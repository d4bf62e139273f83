package com.cisco.pdm.ui;

import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;

public class ContentPanel extends ConfigPanel {
   UnifiedCommPanel panel;

   public ContentPanel(PageHost host, ManagerApplet context) {
      super(host, context);
      // Feature flags 134 and 168 decide what UnifiedCommPanel shows.
      this.panel = new UnifiedCommPanel(context, MainFrameController.currentDevice().isFeatureEnabled(134), MainFrameController.currentDevice().isFeatureEnabled(168));
   }

   @Override
   public void save() {
   }

   @Override
   public boolean validate() {
      return true;
   }

   @Override
   public void load() {
      // Apply and Reset are hidden, because save and validate have no work to do on this page.
      this.getApplyButton().setVisible(false);
      this.getResetButton().setVisible(false);
   }

   @Override
   public Container getPanel() {
      return this.panel;
   }
}
