/*
 * Wraps a FailoverConfigPanel inside a BasePanel2 holder, centered in a BorderLayout, and passes
 * apply and discard on to that holder. The config panel is built lazily by ensurePanel. showing,
 * panelNeedsToBeApplied and autoBrowseTo use that panel without a null check, so ensurePanel must
 * run before any of them. A pending change is shown by the config panel's primary button being
 * enabled.
 */
package com.cisco.pdm.gui.context;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.gui.FailoverConfigPanel;
import com.cisco.pdm.gui.tabs.ApplicablePanel;
import com.cisco.pdm.gui.tabs.BasePanel2;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;

/**
 *  A panel that hosts a FailoverConfigPanel in its own BasePanel2;
 *  the FailoverConfigPanel is created with the true flag to
 *  indicate that it is hosted by a panel.
 */
public final class FailoverPanel extends Panel implements ApplicablePanel
{
  private BasePanel2 panelHolder = new BasePanel2();
  FailoverConfigPanel failoverPanel;

  public FailoverPanel() {
    setLayout(new BorderLayout());
    add(panelHolder, BorderLayout.CENTER);
  }

  /**
   * The first call builds the config panel and installs it in the holder under an empty name;
   * later calls only re-prepare the existing panel.
   */
  void ensurePanel() {
    if (failoverPanel == null) {
      failoverPanel = new FailoverConfigPanel(panelHolder, true);
      panelHolder.setPanel("", failoverPanel);
      panelHolder.validate();
    } else {
      failoverPanel.prepare();
    }
  }

  public void    applyChanges() throws IllegalArgumentException {
    panelHolder.applyChanges();
  }

  public void    discardChanges() {
    panelHolder.discardChanges();
  }

  public String getHelpModule() {
    return "sys_failover";
  }
  
  public void showing() {
    failoverPanel.prepare();
  }
  
  public boolean panelNeedsToBeApplied() {
    Button b = failoverPanel.getPrimaryButton();
    // A missing primary button counts as nothing to apply.
    return b == null ? false : b.isEnabled();
  }

  public String    getCurrentPath() {
    return "";
  }
    
  public void autoBrowseTo(String path) {
    DMBrowser.completedAutoBrowsing(path);
    failoverPanel.prepare();
  }
    
  public void updateBrowser() {
    DMBrowser.updateBrowser();
  }
}
