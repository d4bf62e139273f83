/*
 * Wizard page backed by a WelcomePage view; construction clears the inherited enabled flag, and
 * the page contributes no summary text.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.ui.ManagerApplet;

public final class SimpleEditor extends WizardPage {
  private WelcomePage view = (WelcomePage) panel;

  public SimpleEditor(String title, ManagerApplet applet) {
    super(new WelcomePage(), title, applet);
    view.setPage(this);
    resetState();
  }

  private void resetState() {
    enabled = false;
  }

  @Override
  public String getSummary() {
    return null;
  }
}
