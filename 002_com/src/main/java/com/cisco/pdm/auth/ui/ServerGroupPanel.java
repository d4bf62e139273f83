/*
 * Swing form for assigning a server group to an interface: an interface combo, a server group
 * combo with a Manage button, and a LOCAL fallback check box, exposed as package fields.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

class ServerGroupPanel extends JPanel {
  JComboBox interfaceCombo = new JComboBox(),
      serverGroupCombo = new JComboBox();
  JCheckBox fallbackCheck = new JCheckBox("Use LOCAL if Server Group fails");
  JButton manageButton = new JButton("Manage...");

  ServerGroupPanel() {
    try {
      layoutComponents();
    }
    catch(Exception e) {
      // Layout errors are printed and swallowed, so the panel may be left partly laid out.
      e.printStackTrace();
    }
  }

  private void layoutComponents() throws Exception {
    // Columns: label, gap, growing field, gap, button; only the server group row uses the button
    // column.
    FormBuilder fb = new FormBuilder("pref, lgap, pref:grow, rgap, pref", this, true);
    fb.addRow("Interface:", interfaceCombo);

    fb.addRowWithButton("Server Group:", serverGroupCombo, manageButton);

    fb.addRow("Fallback:", fallbackCheck);
  }
}
