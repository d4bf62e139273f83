/*
 * A small form with a 16-column MAC address text field and a numeric VLAN ID field, laid out by
 * FormBuilder as two labelled rows.
 */
package com.cisco.pdm.interfaces;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class MacVlanPanel extends JPanel {

  JTextField macField = new JTextField(16);
  NumericField vlanField = new NumericField();

  public MacVlanPanel() {
    FormBuilder b = new FormBuilder("pref,4dlu,pref", this, true);
    b.appendLabeled("Mac Address", this.macField);
    b.appendLabeled("Vlan ID", this.vlanField);
  }
}
