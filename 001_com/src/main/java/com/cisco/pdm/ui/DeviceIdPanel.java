/*
 * Lays out the auto update device ID form: a description, a "use device ID" checkbox, and five
 * radio buttons that choose the ID source. Three of the radios are paired with an input: two
 * interface combos and a 15-column text field. Every widget is a field initialiser, so all of them
 * exist before the constructor calls buildLayout. Layout errors are printed and not rethrown.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel for the auto update device ID settings.
 */
public class DeviceIdPanel extends JPanel
{
  JLabel descriptionLabel = new JLabel("Configure auto update device ID settings.");
  JPanel radioPanel = new JPanel();
  JCheckBox useDeviceIdCheckBox = new JCheckBox("Use device ID to uniquely identify");
  TextField userDefinedField = new TextField(); 
  JComboBox ipInterfaceCombo = new JComboBox();
  JComboBox macInterfaceCombo = new JComboBox();
  ButtonGroup deviceIdGroup = new ButtonGroup();
  JRadioButton hostnameRadio = new JRadioButton("Hostname");
  JRadioButton serialNumberRadio = new JRadioButton("Serial number");
  JRadioButton ipAddressRadio = new JRadioButton("IP address on interface:");
  JRadioButton macAddressRadio = new JRadioButton("MAC address on interface:");
  JRadioButton userDefinedRadio = new JRadioButton("User-defined value:");

  /** Constructor. */
  public DeviceIdPanel()
  {
    try
    {
      buildLayout();
    }
    catch (Exception anException)
    {
      anException.printStackTrace();
    }
  }

  /**
   * Build the layout of the panel.
   * 
   * @throws Exception if a layout failure occurs
   */
  void buildLayout() throws Exception
  {
    userDefinedField.setColumns(15);
    userDefinedField.setName("User-Defined Value");

    // Group the radio buttons together
    deviceIdGroup.add(hostnameRadio);
    deviceIdGroup.add(ipAddressRadio);
    deviceIdGroup.add(serialNumberRadio);
    deviceIdGroup.add(macAddressRadio);
    deviceIdGroup.add(userDefinedRadio);
    // Hostname is the default choice, and because all five radios share one group, selecting any
    // other radio clears it.
    hostnameRadio.setSelected(true);
    
    // Layout the radio button panel
    ExtendedFormBuilder rfb = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref", radioPanel);
    rfb.indent();
    rfb.appendLabelledLine("Device ID:", hostnameRadio);
    rfb.appendLabelledLine("", serialNumberRadio);
    rfb.appendLabelledLinePair("", ipAddressRadio, ipInterfaceCombo);
    rfb.appendLabelledLinePair("", macAddressRadio, macInterfaceCombo);
    rfb.appendLabelledLinePair("", userDefinedRadio, userDefinedField);
    
    // Add the main components to the panel
    String formDef = "pref, filler";
    ExtendedFormBuilder builder = new ExtendedFormBuilder(formDef, this, true);
    // A span of 2 covers both columns of the "pref, filler" layout; the radio panel uses the same
    // span below.
    builder.appendLineWithSpan(descriptionLabel, 2);
    builder.appendLine(useDeviceIdCheckBox);
    builder.appendLineWithSpan(radioPanel,2);
  }
}
