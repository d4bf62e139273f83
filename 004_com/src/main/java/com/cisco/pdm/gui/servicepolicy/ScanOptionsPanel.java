/*
 * Lays out options for a scan by the card named by FirewallUtils.getCscName. An enable checkbox
 * comes first, then a bordered box holding two mutually exclusive choices, permit or close
 * traffic, for when that card fails. Only layout is done here: neither choice starts selected and
 * no listeners are attached.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.pdmdata.FirewallUtils;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Panel;
import java.awt.Rectangle;

public class ScanOptionsPanel extends Panel
{
  CheckboxGroup modeGroup = new CheckboxGroup();
  BorderedPanel cardFailureBox =
    new BorderedPanel("If " + FirewallUtils.getCscName() + " card fails, then", 0);
  Checkbox scanEnableCheckbox = new Checkbox();
  Checkbox permitCheckbox = new Checkbox();
  Checkbox closeCheckbox = new Checkbox();

  public ScanOptionsPanel()
  {
    try { layoutComponents(); } catch(Exception e) { e.printStackTrace(); }
  }

  void layoutComponents() throws Exception
  {
    this.setLayout(null);
    scanEnableCheckbox.setLabel("Enable " + FirewallUtils.getCscName() + " scan for this traffic flow");
    scanEnableCheckbox.setBounds(new Rectangle(32, 32, 400, 28));
    cardFailureBox.setLayout(null);
    cardFailureBox.setBounds(new Rectangle(32, 80, 476, 100));
    permitCheckbox.setCheckboxGroup(modeGroup);
    // Bounds of the two choices are relative to the bordered box, not to this panel.
    permitCheckbox.setBounds(new Rectangle(0, 0, 400, 28));
    permitCheckbox.setLabel("Permit traffic");
    closeCheckbox.setCheckboxGroup(modeGroup);
    closeCheckbox.setBounds(new Rectangle(0, 36, 400, 28));
    closeCheckbox.setLabel("Close traffic");
    this.add(scanEnableCheckbox, null);
    this.add(cardFailureBox, null);
    cardFailureBox.add(permitCheckbox, null);
    cardFailureBox.add(closeCheckbox, null);
  }
}
