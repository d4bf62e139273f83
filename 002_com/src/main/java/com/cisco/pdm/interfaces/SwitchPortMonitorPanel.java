package com.cisco.pdm.interfaces;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.cisco.gui.swing.forms.FormBuilder;

/**
 * Form of one switch port monitor entry: the monitored source interface and the traffic direction
 * (both, transmit or receive). SwitchPortMonitorDialog fills and reads it.
 */
public class SwitchPortMonitorPanel extends JPanel {

  JComboBox interfaceCombo = new JComboBox();
  JRadioButton bothRadio = new JRadioButton("Both");
  JRadioButton transmitRadio = new JRadioButton("Transmit");
  JRadioButton receiveRadio = new JRadioButton("Receive");
  ButtonGroup directionGroup = new ButtonGroup();

  public SwitchPortMonitorPanel() {
    this.directionGroup.add(this.bothRadio);
    this.directionGroup.add(this.transmitRadio);
    this.directionGroup.add(this.receiveRadio);

    FormBuilder fb = new FormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, filler", true);
    fb.setDefaultDialogBorder();
    fb.appendRow(new JLabel("Source Interface:"), this.interfaceCombo);
    fb.appendRow(new JLabel("Direction:"), this.bothRadio, this.transmitRadio, this.receiveRadio);

    setLayout(new BorderLayout());
    add(fb.getPanel());
  }
}
