/*
 * Runnable holding a SaveAllConfigThread whose run makes that thread's appContext frame visible.
 */
package com.cisco.pdm.gui;

/**
 * Shows the main window.
 */
class AppContext$3 implements Runnable {
private final AppContext.SaveAllConfigThread this$1;
 AppContext$3(AppContext.SaveAllConfigThread param1) {
   this.this$1 = param1;
 }
 public void run()
      {
        this$1.appContext.getFrame().setVisible(true);
      }
}
