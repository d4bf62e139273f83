/*
 * Tab panel that hosts an interface browser inside a BasePanel2 and passes apply, discard, help
 * and navigation calls on. The browser is created lazily by ensureBrowser; showing, autoBrowseTo
 * and panelNeedsToBeApplied use it without a null check, so ensureBrowser must run before them.
 */
package com.cisco.pdm.gui.context;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.gui.tabs.ApplicablePanel;
import com.cisco.pdm.gui.tabs.BasePanel2;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;

/**
 *  panel in tabbed pane that opens current interface panels....
 */
public final class InterfacesPanel extends Panel implements ApplicablePanel {

  private
  BasePanel2 configEditor = new BasePanel2();
  InterfacePanel browser;

  public InterfacesPanel() {
    setLayout(new BorderLayout());
    add(configEditor, BorderLayout.CENTER);
  }

  void ensureBrowser() {
    // The first call creates the browser and installs it under an empty key; later calls only call
    // prepare on it.
    if (browser == null) {
      browser = new InterfacePanel(configEditor);
      configEditor.setPanel("", browser);
      configEditor.validate();
    }
    else
      browser.prepare();
  }

  public void applyChanges() throws IllegalArgumentException {
    configEditor.applyChanges();
  }

   public void discardChanges() {
    configEditor.discardChanges();
  }

  public String getHelpModule() {
    return "system_config_interfaces";
  }


  public void showing() {
    browser.prepare();
  }

  public boolean panelNeedsToBeApplied() {
   // Pending changes are judged by whether the browser's primary button is enabled; with no such
   // button the answer is false.
   Button applyButton = browser.getPrimaryButton();
      if ( applyButton == null )
         return false;
       else
         return applyButton.isEnabled();
  }

  public String getCurrentPath() {
    return "";
  }

  public void autoBrowseTo(String pathToBrowse) {
    DMBrowser.completedAutoBrowsing(pathToBrowse);
    browser.prepare();
  }
  public void updateBrowser() {
    DMBrowser.updateBrowser();
  }
}
