/*
 * Lays out an interface combo box, plus a match combo box only when the current device reports
 * feature 330 supported; otherwise matchLabel and matchBox are created but never laid out.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Interface selection with an optional match selection.
 */
public class InterfaceMatchPanel extends JPanel {
  JLabel interfaceLabel = new JLabel("Interface");
  JComboBox interfaceBox = new JComboBox();
  JLabel matchLabel = new JLabel("match");
  JComboBox matchBox = new JComboBox();

  public InterfaceMatchPanel() {
    FormBuilder fb = new FormBuilder("pref, lgap, pref, lgap, pref", this, true);
    fb.appendLabeled(interfaceLabel, interfaceBox);
    if (MainFrameController.currentDevice().isFeatureSupported(330))
      fb.appendLabeled(matchLabel, matchBox);
  }
}
