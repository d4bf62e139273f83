/*
 * Three-row form that collects a site ID with a 1 to 8 hint, a MAC address and an IP address. The
 * fields are package-private so other classes in the package read them directly.
 */
package com.cisco.pdm.interfaces;

import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;

import javax.swing.JPanel;
import javax.swing.JTextField;

class SiteMacIpPanel extends JPanel
{
  NumberField siteIdField = new NumberField(1);
  JTextField macField = new JTextField(12);
  JTextField ipField = new JTextField(15);

  public SiteMacIpPanel()
  {
    FormBuilder fb = new FormBuilder("pref, lgap, pref, filler", this);
    fb.appendLabeled("Site ID:", InputValidator.labelledPanel(siteIdField, "( 1 - 8)"));

    fb.appendLabeled("MAC Address:", macField);

    fb.appendLabeled("IP Address:", ipField);
  }
}
