/*
 * Builds a form of TCP handling options: number fields for queue limit and timeout, three mutually
 * exclusive reserved-bits choices, and a block of ten checkboxes laid out in a nested sub-form.
 * The constructor only creates and arranges widgets; it adds no listeners, sets no defaults and
 * does no validation. The fields are package-private, so other code in the package reads and
 * writes their state.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jgoodies.forms.factories.Borders;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class GeneralTcpPanel extends JPanel 
{
  NumberField   queueLimitField   = new NumberField();
  JCheckBox     dropSynAckDataCheck = new JCheckBox("Drop SYNACK packets with data");
  JCheckBox     dropInvalidAckCheck = new JCheckBox("Drop packets with invalid ACK");
  JCheckBox     dropPastWindowCheck = new JCheckBox("Drop packets which have past-window sequence");
  NumberField   timeoutField    = new NumberField();
  JCheckBox     clearUrgentCheck  = new JCheckBox("Clear urgent flag");
  JCheckBox     ttlEvasionCheck   = new JCheckBox("Enable TTL evasion protection");
  JCheckBox     windowVariationCheck= new JCheckBox("Drop connection on window variation");
  JCheckBox     dropSynDataCheck  = new JCheckBox("Drop SYN packets with data");
  JCheckBox     dropOversizeSegmentCheck  = new JCheckBox("Drop packets that exceed maximum segment size");
  JCheckBox     verifyChecksumCheck = new JCheckBox("Verify TCP checksum");
  JCheckBox     retransmitCheck   = new JCheckBox("Check if retransmitted data is the same as original");
  JRadioButton  clearAndAllowRadio= new JRadioButton("Clear and allow");
  JRadioButton  allowOnlyRadio    = new JRadioButton("Allow only");
  JRadioButton  dropRadio         = new JRadioButton("Drop");
  /**
   * Groups the three reserved-bits buttons so that selecting one clears the others; none is
   * selected here.
   */
  ButtonGroup   reservedBitsGroup = new ButtonGroup();

  public GeneralTcpPanel() {
    this.setName("General");
    this.setBorder(Borders.DIALOG_BORDER);

    // Three columns is only a preferred width; it does not limit the value entered.
    queueLimitField.setColumns(3);
    reservedBitsGroup.add(clearAndAllowRadio);
    reservedBitsGroup.add(allowOnlyRadio);
    reservedBitsGroup.add(dropRadio);
    
    // This builder has no container, so its checkbox block is fetched with getPanel and embedded
    // in the outer form below.
    final ExtendedFormBuilder eb1 = new ExtendedFormBuilder("pref, 20dlu, pref");
    eb1.appendLine(clearUrgentCheck);
    eb1.appendLine(windowVariationCheck);
    eb1.appendLine(dropOversizeSegmentCheck);
    eb1.appendLine(retransmitCheck);
    eb1.appendLine(dropPastWindowCheck);    
    eb1.appendLine(dropSynDataCheck);
    eb1.appendLine(ttlEvasionCheck);
    eb1.appendLine(verifyChecksumCheck);
    eb1.appendLine(dropSynAckDataCheck);    
    eb1.appendLine(dropInvalidAckCheck);
    
    
    // The outer builder lays out directly on this panel, using eight column specs.
    final ExtendedFormBuilder eb = new ExtendedFormBuilder( "pref, lgap, pref, rgap, pref, rgap, pref, filler", this );
    eb.appendLabelledLine("Queue Limit:", queueLimitField );
    eb.appendLabelledLine("Timeout:", this.timeoutField );
    eb.appendLabelledComponents("Reserved Bits:", clearAndAllowRadio, allowOnlyRadio, dropRadio);    
    // An empty label line acts as a spacer above the checkbox block.
    eb.appendLabelLine("");
    // A span of 8 covers every column of the outer spec, so the checkbox block takes the full
    // width.
    eb.appendLineWithSpan( eb1.getPanel(), 8 );
  }
  
  
    
}
