package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.FirewallUtils;

/**
 * Finally, configure the UI.
 */
class AppContext$5 implements Runnable {
private final ProgressDialog statusDlg;
 private final AppContext.ConfigLoadThread this$1;
 AppContext$5(AppContext.ConfigLoadThread param1, ProgressDialog param2) {
   this.this$1 = param1;
   this.statusDlg = param2;
 }
 /**
  * Nothing happens unless the load succeeded. The first pass initializes the monitor pane and home
  * view, and later passes only update them. Progress steps 6 to 10 show which branch ran.
  */
 public void run()
    {
        // Firewall.
        if (this$1.succeeded)
        {
            statusDlg.updateProgress(6, 0);
            this$1.outer.configView.loadConfig(this$1.outer.firewallDevice, null);

            // monitorReady is set only after the monitor is initialized and its timer started, so
            // later passes take the update branch.
            if (!this$1.outer.monitorReady)
            {
                statusDlg.updateProgress(7, 0);
                this$1.outer.monitorModel.initialize(this$1.outer.firewallDevice);
                this$1.outer.monitorView.validate();
                this$1.outer.monitorView.initialize(this$1.outer.firewallDevice);
                AppContext.monitorTimer.start();

                // Only need this done the first time around.
                if (!this$1.outer.browserTabAdded)
                {
                    // browserTabAdded is separate from monitorReady, so initializing the monitor
                    // again never adds a second Monitoring tab.
                    this$1.outer.browserPanel.addTab(this$1.outer.monitorView, "Monitoring");
                    this$1.outer.browserTabAdded = true;
                }

                // Mark the pane ready.
                this$1.outer.monitorReady = true;
            }
            else
            {
                statusDlg.updateProgress(8, 0);
                this$1.outer.monitorModel.update(this$1.outer.firewallDevice);
                this$1.outer.monitorView.update(this$1.outer.firewallDevice);

                // In context mode 1, also refresh the shared support data.
                if (FirewallUtils.getContextIndex() == 1)
                {
                    SsmSupport.getInstance().refresh();
                }
            }

            // First time only: set up the home view and the About item.
            if (!this$1.outer.aboutItemSet)
            {
                // aboutItemSet makes the home view initialize, device setup, About label and help
                // module happen once. Later passes only update the home view.
                statusDlg.updateProgress(9, 0);
                this$1.outer.homeView.getContent().initialize(this$1.outer.firewallDevice);
                this$1.outer.navModel.setDevice(this$1.outer.firewallDevice);
                this$1.outer.aboutAsdmItem.setLabel(
                    "About Acme "
                    + FirewallUtils.getProductName()
                    + " "
                    + this$1.outer.firewallDevice.getVersion());
                HelpManager.setHelpModule((String)this$1.outer.helpModuleMap.get("Home"));
                this$1.outer.aboutItemSet = true;
            }
            else
            {
                statusDlg.updateProgress(10, 0);
                this$1.outer.homeView.getContent().update(this$1.outer.firewallDevice);
            }

            // Update the navigation.
            this$1.outer.updateNavigationState();
        }
    }
}
