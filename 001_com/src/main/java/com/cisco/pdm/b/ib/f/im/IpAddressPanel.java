/*
 * Swing form with an IP address text field and a mask combo box laid out as two labelled rows; the
 * fields are package-private so IpMatchEditor can fill and read them.
 */
package com.cisco.pdm.b.ib.f.im;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IpAddressPanel extends JPanel {
  JTextField ipAddressField = new JTextField();
  JComboBox maskComboBox = new JComboBox();

  public IpAddressPanel() {
    // Any layout failure is printed and swallowed rather than failing construction.
    try {
      buildLayout();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception{
    ExtendedFormBuilder form = new ExtendedFormBuilder("pref, lgap, pref", this);
    form.appendLabelledLine("IP Address:", ipAddressField);
    form.appendLabelledLine("Mask:", maskComboBox);    
  }
}
