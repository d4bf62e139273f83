/*
 * Swing form holding the two IM protocol checkboxes, the first on a row labelled "Protocol:" and
 * the second on an unlabelled row beneath it. ProtocolMatchEditor reads and sets the
 * package-private boxes directly.
 */
package com.cisco.pdm.b.ib.f.im;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProtocolsPanel extends JPanel {
  JLabel protocolLabel = new JLabel();
  JCheckBox yahooCheckBox = new JCheckBox("Yahoo! Messenger");
  JCheckBox msnCheckBox = new JCheckBox("MSN Messenger");

  public ProtocolsPanel() {
    // Layout errors are printed, not thrown.
    try {
      buildLayout();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception{
    ExtendedFormBuilder form = new ExtendedFormBuilder("pref, lgap, pref", this);
    form.appendLabelledLine("Protocol:", yahooCheckBox); 
    form.appendLabelledLine("", msnCheckBox);
  }
}
