/*
 * Lets the user pick the named interface's management IP address or another address or hostname,
 * with a port field. The two choices form a radio group, and the management option starts
 * selected. The description text and the interface name are fixed by the constructor.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.widgets.textfield.InputField;
import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class ManagementAddressPanel
    extends Panel {

  symantec.itools.widgets.AlignedLabel addressText = new symantec.itools.widgets.AlignedLabel();
  CheckboxGroup addressGroup = new CheckboxGroup();
  /**
   * Both checkboxes share addressGroup, so they act as radio buttons, with the management option
   * selected at first.
   */
  Checkbox managementCheckbox = new Checkbox("Management IP Address - ",
      addressGroup, true);
  Checkbox otherCheckbox = new Checkbox("Other IP Address or Hostname:",
      addressGroup, false);
  /**
   * Starts disabled in initComponents; no listener in this class enables it when the other option
   * is chosen.
   */
  InputField hostnameField = new InputField();
  String interfaceName;
  Label portLabel = new Label();
  IntegerField portField = new IntegerField();

  public ManagementAddressPanel(String interfaceName, String description) {
    try {
      // The interface name must be set before initComponents, which appends it to the management
      // label.
      this.interfaceName = interfaceName;
      this.addressText.setText(description);
      initComponents();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void initComponents() throws Exception {
    setLayout(null);
    setSize(new Dimension(500, 207));
    // Example: interface "inside" gives the label "Management IP Address - inside".
    managementCheckbox.setLabel("Management IP Address - " + this.interfaceName);
    addressText.setBounds(new Rectangle(10, 10, 480, 106));
    managementCheckbox.setBounds(new Rectangle(13, 118, 425, 20));
    otherCheckbox.setBounds(new Rectangle(13, 156, 200, 20));
    hostnameField.setBounds(new Rectangle(218, 156, 150, 20));
    hostnameField.setEnabled(false);
    portLabel.setText("Port:");
    portLabel.setBounds(new Rectangle(378, 156, 38, 20));
    portField.setBounds(new Rectangle(418, 156, 69, 20));
    this.add(addressText);
    this.add(hostnameField);
    this.add(managementCheckbox);
    this.add(otherCheckbox);
    this.add(portLabel, null);
    this.add(portField, null);
  }
}
