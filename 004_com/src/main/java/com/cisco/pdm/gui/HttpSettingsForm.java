/*
 * Lays out a fixed-size 300 x 160 panel holding an interface label, an HTTP-to-HTTPS redirect
 * checkbox, an HTTP port field with its label, and a certificate-authentication checkbox, each
 * placed by absolute bounds. The components are package-private fields so that code in the same
 * package can read and set them.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.SizedWidget;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class HttpSettingsForm extends Panel
{
  Label interfaceLabel = new Label();
  Checkbox redirectCheckbox = new Checkbox();
  Label portLabel = new Label();
  SizedWidget portField = new SizedWidget();
  Checkbox certAuthCheckbox = new Checkbox();

  public HttpSettingsForm()
  {
    // Any exception during layout is printed, and the panel is kept, possibly only partly built.
    try
      {
        layoutComponents();
      }
    catch (Exception e)
      {
        e.printStackTrace();
      }
  }//HttpSettingsForm()

  void layoutComponents() throws Exception
  {
    // With a null layout the bounds below are final. The port label and the port field share the
    // row at y = 76, so moving one means moving the other.
    this.setLayout(null);
    this.setSize(new Dimension(300, 160));
    interfaceLabel.setText("Interface: ");
    interfaceLabel.setBounds(new Rectangle(8, 10, 255, 28));

    redirectCheckbox.setLabel("Redirect HTTP to HTTPS");
    redirectCheckbox.setBounds(new Rectangle(10, 43, 240, 28));
    portLabel.setText("HTTP Port:");
    portLabel.setBounds(new Rectangle(29, 76, 80, 28));
    portField.setBounds(new Rectangle(109, 76, 57, 28));
    certAuthCheckbox.setBounds(new Rectangle(10, 109, 302, 28));
    certAuthCheckbox.setLabel("Require HTTPS user certificate authentication");
    this.add(interfaceLabel, null);
    this.add(redirectCheckbox, null);
    this.add(portField, null);
    this.add(portLabel, null);
    this.add(certAuthCheckbox, null);
  }//layoutComponents()
}//class HttpSettingsForm
