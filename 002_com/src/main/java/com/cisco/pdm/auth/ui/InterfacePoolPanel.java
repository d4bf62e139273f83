/*
 * Lays out an interface combo, and an address-pools text field with a Select button, as a labeled
 * form. Any layout exception is printed, and the panel keeps whatever was added before it.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

class InterfacePoolPanel
  extends JPanel
{
  JComboBox interfaceCombo = new JComboBox();
  JTextField addressPoolsField = new JTextField(30);
  JButton addressPoolsButton = new JButton("Select...");
  

  InterfacePoolPanel()
  {
    super();
    try
    {
      layoutComponents();
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
  }
  
  private void layoutComponents() throws Exception {
    this.addressPoolsField.setToolTipText("comma or space delimitered address-pool names, up to 6 entries");
    
    // Three columns: the label, a field that grows, then the button.
    FormBuilder localFormBuilder = new FormBuilder("pref, lgap, pref:grow, rgap, pref", this, true);
    localFormBuilder.appendLabeled("Interface:", this.interfaceCombo);
    localFormBuilder.appendLabeledPair("Address Pools:", this.addressPoolsField, this.addressPoolsButton);
  }
}
