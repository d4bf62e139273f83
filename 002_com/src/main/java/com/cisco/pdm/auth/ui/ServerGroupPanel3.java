/*
 * Lays out a labeled server group combo with a Manage... button beside it. A layout exception is
 * printed, and construction still completes.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

class ServerGroupPanel3 extends JPanel
{
  JComboBox serverGroupCombo = new JComboBox();
  JButton manageButton = new JButton("Manage...");

  ServerGroupPanel3()
  {
    try {
      buildLayout();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void buildLayout()
    throws Exception
  {
    setName("Acconting");
    new FormBuilder("pref, lgap, max(200;pref), rgap, pref", this, true).appendLabeledRow("Server Group:", serverGroupCombo, manageButton);
  }
}
