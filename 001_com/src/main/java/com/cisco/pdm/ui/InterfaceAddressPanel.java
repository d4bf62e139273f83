/*
 * Swing panel that lays out three labelled inputs for an interface address: a combo box of
 * interface names, a text field for the IP address and a subnet mask combo box, each followed by a
 * blank label line as vertical spacing.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InterfaceAddressPanel extends JPanel
{
   SubnetMaskComboBox maskField = new SubnetMaskComboBox();
   JComboBox interfaceCombo = new JComboBox();
   JTextField ipAddressField = new JTextField();

   JLabel interfaceNameLabel = new JLabel();
   JLabel ipAddressLabel = new JLabel();
   JLabel maskLabel = new JLabel();

   public InterfaceAddressPanel()
   {
      // A layout failure is only printed, leaving the panel with whatever rows were added before
      // it.
      try
      {
         layoutForm();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   private void layoutForm() throws Exception
   {
      ExtendedFormBuilder builder = new ExtendedFormBuilder(
              "pref, lgap, pref, lgap", this, true);
              
      builder.appendLabelledLine("Interface Name:", interfaceCombo);
      builder.appendLabelLine(" ");
      builder.appendLabelledLine("IP Address:", ipAddressField);
      builder.appendLabelLine(" ");
      builder.appendLabelledLine("Mask:", maskField);
      builder.appendLabelLine(" ");
   }
}
