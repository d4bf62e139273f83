package com.cisco.pdm.ui;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;

public class SimpleConfigPage extends PanelController {
   UnifiedCommPanel panel;

   public SimpleConfigPage(TabPage host, ManagerApplet context) {
      super(host, context);
      // Feature flags 134 and 168 decide what UnifiedCommPanel shows.
      this.panel = new UnifiedCommPanel(context, MainFrameController.currentDevice().isFeatureEnabled(134), MainFrameController.currentDevice().isFeatureEnabled(168));
   }

   @Override
   public void onUpdate() {
   }

   @Override
   public boolean isValid() {
      return true;
   }

   @Override
   public void onOpen() {
   }

   @Override
   public void onClose() {
      // Apply and Reset are hidden, because onUpdate and isValid have no work to do on this page.
      // onClose runs right after onOpen when the page is shown.
      this.getApplyButton().setVisible(false);
      this.getResetButton().setVisible(false);
   }

   @Override
   public Container createContent() {
      return this.panel;
   }
}
