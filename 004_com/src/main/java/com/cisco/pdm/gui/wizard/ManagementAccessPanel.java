/*
 * Lays out, with absolute positions, a form for administrative access: a choice of access type, a
 * choice of interface, an IP address field and a netmask choice. It keeps the owning
 * AdminAccessPanel, which getOwner returns. buildLayout adds no items to either choice, so both
 * are empty after construction until other code fills them.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.gui.NetmaskChoice;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public final class ManagementAccessPanel extends Panel {

  Choice accessTypeChoice = new Choice();
  Choice interfaceChoice = new Choice();
  TextField ipAddressField = new TextField();
  NetmaskChoice subnetMaskField = new NetmaskChoice();
  Label accessTypeLabel = new Label();
  Label interfaceLabel = new Label();
  Label subnetMaskLabel = new Label();
  Label ipAddressLabel = new Label();

  /**
   * If building the layout throws, the trace is printed and the panel is still returned.
   */
  public ManagementAccessPanel(AdminAccessPanel owner) {
    this.owner = owner;
    try {
      buildLayout();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public AdminAccessPanel getOwner() {
    return owner;
  }
  void buildLayout() throws Exception {
    this.setLayout(null);
    setSize(430, 220);

    accessTypeLabel.setBounds(50,30, 165,28);
    accessTypeLabel.setText("Administrative Access Type:");
    this.add(accessTypeLabel);

    accessTypeChoice.setBounds(220,32, 135,24);
    this.add(accessTypeChoice);

    interfaceLabel.setBounds(50,70, 135,28);
    interfaceLabel.setText("Interface Name:");
    this.add(interfaceLabel);

    interfaceChoice.setBounds(220,72, 135,24);
    this.add(interfaceChoice);

    ipAddressLabel.setBounds(50,110, 135,28);
    ipAddressLabel.setText("IP Address:");
    this.add(ipAddressLabel);

    ipAddressField.setBounds(220,110, 135,28);
    this.add(ipAddressField);

    subnetMaskLabel.setBounds(50,150, 135,28);
    subnetMaskLabel.setText("Subnet Mask:");
    this.add(subnetMaskLabel);

    subnetMaskField.setBounds(220,152, 159,24);
    subnetMaskField.selectNetmask("");
    this.add(subnetMaskField);
    interfaceChoice.requestFocus();
  }
  /**
   * Set once in the constructor and only read through getOwner.
   */
  private AdminAccessPanel owner;
}
