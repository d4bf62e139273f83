package com.cisco.pdm.tlsproxy.ui;

import com.cisco.wizard.WizardPanel;

import javax.swing.BorderFactory;

/**
 * Wizard panel without a border, for a wizard hosted in its own dialog. The pages are added first;
 * showing the buttons then lays the panel out, with the side image column only while the title is
 * visible.
 */
class BorderlessPanel extends WizardPanel {
  private boolean titleVisible = true;

  BorderlessPanel() {
    setBorder(BorderFactory.createEmptyBorder());
  }

  /** Read when the layout is built (by setButtonsVisible). */
  public void setTitleVisible(boolean visible) {
    titleVisible = visible;
  }

  /** Builds the layout on first use (the pages must be added by then) and shows or hides the buttons. */
  public void setButtonsVisible(boolean visible) {
    if (buttonBox == null) {
      buildLayout(titleVisible);
    }
    buttonBox.setVisible(visible);
  }
}
