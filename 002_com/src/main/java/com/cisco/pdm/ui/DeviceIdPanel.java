/*
 * Lays out the auto-update device ID form: a checkbox, then five mutually exclusive choices for
 * how the device is identified, three of which sit beside an interface list or a free-text field.
 * The widgets are package-level fields, so other code in the package fills the empty combo boxes
 * and reads the selection; no listeners or enabling logic are attached here.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DeviceIdPanel extends JPanel {
  JLabel descriptionLabel = new JLabel("Configure auto update device ID settings.");
  JPanel radioPanel = new JPanel();
  JCheckBox useDeviceIdCheckBox = new JCheckBox("Use device ID to uniquely identify");
  BoundedTextField userDefinedValueField = new BoundedTextField();
  JComboBox ipInterfaceBox = new JComboBox<>();
  JComboBox macInterfaceBox = new JComboBox<>();
  
  ButtonGroup deviceIdGroup = new ButtonGroup();
  JRadioButton hostnameRadio = new JRadioButton("Hostname");
  JRadioButton serialNumberRadio = new JRadioButton("Serial number");
  JRadioButton ipAddressRadio = new JRadioButton("IP address on interface:"); 
  JRadioButton macAddressRadio = new JRadioButton("MAC address on interface:"); 
  JRadioButton userDefinedRadio = new JRadioButton("User-defined value:");
  
  /**
   * A failure while building the layout is printed to standard error and the panel is still
   * created, possibly only partly laid out.
   */
  public DeviceIdPanel() {
    try {
      buildLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  void buildLayout() throws Exception {
    userDefinedValueField.setColumns(15);
    userDefinedValueField.setName("User-Defined Value");
    
    deviceIdGroup.add(hostnameRadio);
    deviceIdGroup.add(ipAddressRadio);
    deviceIdGroup.add(serialNumberRadio);
    deviceIdGroup.add(macAddressRadio);
    deviceIdGroup.add(userDefinedRadio);
    
    // Hostname is the default, and the ButtonGroup keeps only one of the five choices selected at
    // a time after that.
    hostnameRadio.setSelected(true);
    
    FormBuilder radioBuilder = new FormBuilder("indent, pref, lgap, pref, lgap, pref", radioPanel); 
    radioBuilder.useIndent();
    radioBuilder.appendLabeled("Device ID:", hostnameRadio);
    radioBuilder.appendLabeled("", serialNumberRadio);
    radioBuilder.appendLabeledPair("", ipAddressRadio, ipInterfaceBox);
    radioBuilder.appendLabeledPair("", macAddressRadio, macInterfaceBox);
    radioBuilder.appendLabeledPair("", userDefinedRadio, userDefinedValueField);
      
    FormBuilder builder = new FormBuilder("pref, filler", this, true); 
    builder.appendSpanning(descriptionLabel, 2);
    builder.appendFullRow(useDeviceIdCheckBox);
    builder.appendSpanning(radioPanel, 2);
  }
}
