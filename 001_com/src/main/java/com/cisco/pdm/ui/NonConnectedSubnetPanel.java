/*
 * Lays out a single checkbox for allowing non-connected subnets below a paragraph gap, using a
 * four-column form spec.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class NonConnectedSubnetPanel
  extends JPanel
{
  JCheckBox allowNonConnectedBox = new JCheckBox("Allow non-connected subnets");
  
  public NonConnectedSubnetPanel() 
  {
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, left:pref, filler", this);
    builder.appendParagraphGap();
    builder.appendLine(allowNonConnectedBox);
  }
}
