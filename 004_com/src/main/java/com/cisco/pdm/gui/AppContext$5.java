/*
 * Runnable that updates the UI with a just-loaded firewall configuration, using the
 * ConfigLoadThread and ProgressDialog it is built with. It does nothing unless the thread's
 * succeeded flag is set. Three flags on appContext split the work between a first run and later
 * runs. monitorReady picks between setting up or updating the monitoring pane, browserTabAdded
 * keeps the Monitoring tab from being added twice, and aboutItemSet picks between setting up or
 * updating the home view. Every successful run ends by updating the navigation state.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.DMCommonCtxHelp;
import com.cisco.pdm.pdmdata.FirewallUtils;

/**
 * Finally, configure the UI.
 */
class AppContext$5 implements Runnable {
/**
 * Receives the progress steps (6 to 10) that run reports as it passes each stage.
 */
private final ProgressDialog statusDlg;
 private final AppContext.ConfigLoadThread this$1;
 AppContext$5(AppContext.ConfigLoadThread param1, ProgressDialog param2) {
   this.this$1 = param1;
   this.statusDlg = param2;
 }
 public void run()
    {
        // Firewall.
        if (this$1.succeeded)
        {
            statusDlg.updateProgress(6, 0);
            // The config view reloads on every successful run, before either the monitor or the
            // home branch runs.
            this$1.appContext.configView.loadConfig(this$1.appContext.firewallDevice, null);

            // While monitorReady is false this is the first setup; once it is set true below,
            // later runs take the update branch.
            if (!this$1.appContext.monitorReady)
            {
                statusDlg.updateProgress(7, 0);
                this$1.appContext.monitorModel.initialize(this$1.appContext.firewallDevice);
                this$1.appContext.monitorView.validate();
                this$1.appContext.monitorView.initialize(this$1.appContext.firewallDevice);
                // The static timer is started only on this setup path, so it is not restarted
                // while monitorReady stays true.
                AppContext.monitorTimer.start();

                // Only need this done the first time around.
                if (!this$1.appContext.browserTabAdded)
                {
                    // browserTabAdded is checked apart from monitorReady, so the tab is still
                    // added only once if this path runs again.
                    this$1.appContext.browserPanel.addTab(this$1.appContext.monitorView, "Monitoring");
                    this$1.appContext.browserTabAdded = true;
                }

                // Mark the pane ready.
                this$1.appContext.monitorReady = true;
            }
            else
            {
                statusDlg.updateProgress(8, 0);
                this$1.appContext.monitorModel.update(this$1.appContext.firewallDevice);
                this$1.appContext.monitorView.onConfigChanged(this$1.appContext.firewallDevice);

                // In context mode 1, also refresh the shared support data.
                if (FirewallUtils.getContextIndex() == 1)
                {
                    // This branch runs only on the update path and only when the context index is
                    // exactly 1.
                    SsmSupport.getInstance().refresh();
                }
            }

            // First time only: set up the home view and the About item.
            if (!this$1.appContext.aboutItemSet)
            {
                statusDlg.updateProgress(9, 0);
                this$1.appContext.homeView.getContent().initialize(this$1.appContext.firewallDevice);
                this$1.appContext.navModel.setDevice(this$1.appContext.firewallDevice);
                // With a product name P and a device version V, the label reads "About Acme P V".
                this$1.appContext.aboutAsdmItem.setLabel(
                    "About Acme "
                    + FirewallUtils.getProductName()
                    + " "
                    + this$1.appContext.firewallDevice.getVersion());
                // The help module is the helpModuleMap value stored under the key "Home", cast to
                // String.
                DMCommonCtxHelp.setHelpModule((String)this$1.appContext.helpModuleMap.get("Home"));
                this$1.appContext.aboutItemSet = true;
            }
            else
            {
                statusDlg.updateProgress(10, 0);
                this$1.appContext.homeView.getContent().update(this$1.appContext.firewallDevice);
            }

            // Update the navigation.
            this$1.appContext.updateNavigationState();
        }
    }
}
