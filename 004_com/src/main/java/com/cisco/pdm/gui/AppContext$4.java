package com.cisco.pdm.gui;

/**
 * Shows the main window.
 */
class AppContext$4 implements Runnable {
private final AppContext.ConfigLoadThread this$1;
 AppContext$4(AppContext.ConfigLoadThread param1) {
   this.this$1 = param1;
 }
 /**
  * Makes the main window visible for ConfigLoadThread.
  */
 public void run()
    {
        // Display the main window.
        this$1.appContext.getFrame().setVisible(true);
    }
}
