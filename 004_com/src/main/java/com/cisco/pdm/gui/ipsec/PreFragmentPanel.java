/*
 * Builds a small fixed-position form for IPSec pre-fragmentation. It has an interface name label
 * that starts with placeholder text, an enable checkbox, and a DF bit policy choice. No items are
 * added to that choice here, so it starts empty.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.dmcommon.gui.widgets.TruncatingChoice;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;

public class PreFragmentPanel extends Panel
{
  Label interfaceLabel = new Label(); 
  Label interfaceValue = new Label(); 
  Checkbox preFragCheckbox = new Checkbox();
  Label dfBitLabel = new Label();
  TruncatingChoice dfPolicyChoice = new TruncatingChoice(10);

  public PreFragmentPanel() 
  {
    try 
    {
      initialize();
    }
    catch(Exception e) 
    {
      e.printStackTrace();
    }
 }

 /**
  * This constructor only sets the given layout and does not call initialize, so none of the
  * controls are added.
  */
 public PreFragmentPanel(LayoutManager layout) 
 {
    super(layout);
 }

 /**
  * Replaces any layout with null, so the bounds below fix each control's place on a 400x194 panel.
  */
 private void initialize() throws Exception 
 {
    this.setLayout(null);
    this.setSize(new Dimension(400, 194));
    interfaceLabel.setText("Interface:");
    interfaceLabel.setBounds(new Rectangle(50, 35, 60, 28));
    interfaceValue.setText("<interface>");
    interfaceValue.setBounds(new Rectangle(118, 35, 208, 28));
    preFragCheckbox.setLabel("Enable IPSec pre-fragmentation");
    preFragCheckbox.setBounds(new Rectangle(50, 83, 240, 28));
    dfBitLabel.setText("DF Bit Setting Policy:");
    dfBitLabel.setBounds(new Rectangle(50, 128, 130, 28));
    dfPolicyChoice.setBounds(new Rectangle(190, 131, 119, 28));
    this.add(interfaceValue, null);
    this.add(interfaceLabel, null);
    this.add(dfBitLabel, null);
    this.add(preFragCheckbox, null);
    this.add(dfPolicyChoice, null);
  }
}
