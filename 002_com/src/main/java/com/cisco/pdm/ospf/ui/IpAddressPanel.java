/*
 * Lays out a form panel with an action combo box, an IP address field and a netmask field as
 * labelled rows separated by gaps. The fields have package access, so other classes in this
 * package fill and read them. An exception while building the layout is printed, and the panel is
 * left with whatever rows were already added.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.gui.swing.components.NetmaskField;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IpAddressPanel extends JPanel
{
  JTextField ipAddressField = new JTextField();
  NetmaskField netmaskField = new NetmaskField();
  JComboBox actionBox = new JComboBox();
  private FormBuilder layout = null;

  public IpAddressPanel()
  {
    try
    {
      this.buildLayout();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void buildLayout() throws Exception
  {
    layout = new FormBuilder("pref, lgap, pref",this, true);
    layout.addRow("Action:",actionBox);
    layout.addGap("");
    layout.addRow("IP address:",ipAddressField);
    layout.addGap("");
    layout.addRow("Netmask:",netmaskField);
    layout.addGap("");
  }
}
