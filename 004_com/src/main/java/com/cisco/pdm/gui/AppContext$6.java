/*
 * Runnable that reports a progress step, reloads the system device when there is one, and
 * refreshes the system views. It then selects a context in the chooser.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;

/**
 * Configure the UI for system mode.
 */
class AppContext$6 implements Runnable {
private final ProgressDialog statusDlg;
 private final AppContext.ConfigLoadThread this$1;
 AppContext$6(AppContext.ConfigLoadThread param1, ProgressDialog param2) {
   this.this$1 = param1;
   this.statusDlg = param2;
 }
 public void run()
    {
        statusDlg.updateProgress(13, 0);

        if (this$1.appContext.systemDevice != null)
        {
            // The session state is set to 3 before reload is called.
            this$1.appContext.systemDevice.getSession().setState(3);
            this$1.appContext.systemDevice.reload();
        }

        if (this$1.appContext.systemConfigView != null)
        {
            this$1.appContext.systemConfigView.refresh();
        }

        // Unlike the system device and the config view, the monitor view is not null-checked here.
        this$1.appContext.systemMonitorView.refresh();

        this$1.appContext.refreshSystemView();
        // An empty lastMessage selects "admin"; any other text, for example "c1", is selected as
        // it stands.
        this$1.appContext.contextChooser.select(CliContext.lastMessage.length() == 0
            ? "admin"
            : CliContext.lastMessage);
        this$1.appContext.navPanel.validate();
    }
}
