/*
 * Lays out a checkbox that turns on a maximum DNS packet length check, with an indented label and
 * number field for the length below it.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is the panel allowing the specification of DNS length
 *
 */
public class DnsLengthPanel extends JPanel {
  
  JLabel maxLengthLabel = new JLabel("Maximum DNS Packet Length:");
  NumberField maxLengthField = new NumberField(5);
  JCheckBox enableCheck = new JCheckBox("Check for Maximum DNS packet length");
 
  public DnsLengthPanel() {
    try
    {
      layoutComponents();
    }
    catch(Exception e)
    {
      // A layout failure is only printed, so the panel still gets built, possibly only partly laid
      // out.
      e.printStackTrace();
    }
  }
  
  void layoutComponents() throws Exception {
    // The checkbox spans all five columns; the label and field sit after the indent column,
    // separated by lgap.
    ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, filler", this);
    formBuilder.appendLineWithSpan(enableCheck, 5);
    formBuilder.indent();
    formBuilder.appendLinePair(maxLengthLabel, maxLengthField);
    // Adds an empty row below the field.
    formBuilder.appendLabelLine("");
  }
  
     
}
