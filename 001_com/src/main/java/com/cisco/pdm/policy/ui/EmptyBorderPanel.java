/*
 * A wizard panel that swaps its inherited border for an empty one.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.wizard.WizardPanel;

import javax.swing.BorderFactory;

class EmptyBorderPanel extends WizardPanel {
  
  public EmptyBorderPanel() {
    setBorder(BorderFactory.createEmptyBorder());
  }
}
