/*
 * Lays out the EIGRP process form: a note saying that at most one process may be configured, a
 * titled separator, and a sub-panel with an enable checkbox, a process number field and an
 * Advanced button. Each row is built with FormBuilder inside initLayout, which the constructor
 * calls.
 */
package com.cisco.pdm.eigrp.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.components.text.HostField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.widgets.NamedTextHints;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class EigrpProcessPanel
  extends JPanel
{
  WrappedLabel noteArea = new WrappedLabel();
  
  JCheckBox enableProcessBox = new JCheckBox();
  HostField processField = new HostField();
  JButton advancedButton = new JButton("Advanced...");
  JCheckBox enableEigrpBox = new JCheckBox();
  HostField secondProcessField = new HostField();
  JButton secondAdvancedButton = new JButton();
  /**
   * Pairs each process field with a NamedTextHints built from the digits 0-9.
   */
  NamedTextHints processDigitFilter = 
    new NamedTextHints("0123456789", null, this.processField, 8);
  NamedTextHints secondProcessDigitFilter = 
    new NamedTextHints("0123456789", null, this.secondProcessField, 8);
  

  FormBuilder formBuilder = null;
  

  /**
   * A failure in initLayout is printed rather than thrown, so the panel may end up only partly
   * built.
   */
  public EigrpProcessPanel()
  {
    try
    {
      initLayout();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }
  

  void initLayout()
    throws Exception
  {
    this.noteArea.setText("A maximum of one EIGRP process can be configured.  To remove an EIGRP process, disable the checkbox.");
    
    this.formBuilder = new FormBuilder("pref:grow", this);
    

    this.enableProcessBox.setText("Enable this EIGRP Process");
    
    // Eight columns keep the process number field narrow.
    this.processField.setColumns(8);
    

    // Seven columns: indent, label, gap, field, gap, button and filler; the checkbox spans all
    // seven, so it sits above the labelled field.
    FormBuilder instanceLayout = new FormBuilder("indent, pref, lgap, pref, rgap, pref, filler", true);
    instanceLayout.appendSpanned(this.enableProcessBox, 7);
    instanceLayout.nextLine();
    instanceLayout.append(
      "EIGRP Process", 
      this.processField);
    this.advancedButton.setText("Advanced...");
    instanceLayout.appendRow(
      this.advancedButton);
    this.enableEigrpBox.setText("Enable EIGRP Process");
    this.secondProcessField.setColumns(8);
    
    FormBuilder instanceLayout1 = new FormBuilder("indent, pref, lgap, pref, rgap, pref, filler", true);
    instanceLayout1.appendSpanned(this.enableEigrpBox, 7);
    instanceLayout1.nextLine();
    instanceLayout1.append(
      "EIGRP Process", 
      this.secondProcessField);
    this.secondAdvancedButton.setText("Advanced...");
    instanceLayout1.appendRow(
      this.secondAdvancedButton);
    // The outer single column stacks the note, the separator and the instance sub-panel in that
    // order.
    this.formBuilder.appendRow(this.noteArea);
    this.formBuilder.appendSeparator("EIGRP Process");
    this.formBuilder.appendRow(instanceLayout.getPanel());
    this.formBuilder.setDefaultDialogBorder();
  }
}
