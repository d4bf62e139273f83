/*
 * Lays out a labelled tunnel group combo box with a "New..." button beside it, and below them a
 * checkbox for matching the flow destination IP address.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Provides the panel for selection the destination tunnel group.
 */
public class TunnelGroupPanel extends JPanel {
  
  JLabel tunnelLabel = new JLabel();
  JComboBox tunnelGroupCombo = new JComboBox();
  JCheckBox matchDestinationBox = new JCheckBox("Match flow destination IP address");
  JButton  newButton = new JButton("New...");
  
  public TunnelGroupPanel() {
    try
    {
      layoutComponents();
    }
    catch(Exception e)
    {
      // Layout errors are printed and construction carries on.
      e.printStackTrace();
    }
  }
  
  
  void layoutComponents() throws Exception {
    // Columns are label, combo (at least 80 wide or its preferred width), then the button; the
    // checkbox spans all five columns.
    ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, lgap, max(80;pref), rgap, pref", this);
    formBuilder.setDefaultDialogBorder();
    formBuilder.appendLabelledLinePair("Tunnel Group:", tunnelGroupCombo, newButton); 
    formBuilder.appendLineWithSpan(matchDestinationBox, 5);
  }
}
