/*
 * Lays out an interface choice, an IP address field and a netmask choice, each with its label, on
 * a 430 by 270 panel with absolute positions: labels at x 84 and inputs at x 192, in three rows.
 * Any exception during initComponents is printed rather than propagated. Focus is requested on the
 * interface choice at the end of setup.
 */
package com.cisco.pdm.gui;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class InterfaceAddressPanel3 extends Panel
{
  Choice interfaceChoice = new Choice();
  TextField ipAddressField = new TextField();
  NetmaskChoice maskField = new NetmaskChoice();
  Label ipAddressLabel = new Label();
  Label interfaceNameLabel = new Label();
  Label maskLabel = new Label();

  public InterfaceAddressPanel3()
  {
    try
    {
      initComponents();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  void initComponents() throws Exception
  {
    this.setLayout(null);
    this.setSize(430, 270);
    this.add(interfaceChoice);
    interfaceChoice.setBounds(192, 24, 132, 25);
    this.add(ipAddressField);
    ipAddressField.setBounds(192, 72, 132, 28);
    maskField.setLayout(null);
    this.add(maskField);
    maskField.setBounds(new Rectangle(192, 120, 132, 24));
    ipAddressLabel.setText("IP Address:");
    this.add(ipAddressLabel);
    ipAddressLabel.setBounds(84, 62, 100, 40);
    interfaceNameLabel.setText("Interface Name:");
    this.add(interfaceNameLabel);
    interfaceNameLabel.setBounds(84, 16, 96, 40);
    maskLabel.setText("Mask:");
    this.add(maskLabel);
    maskLabel.setBounds(84, 117, 100, 28);
    interfaceChoice.requestFocus();
  }
}
