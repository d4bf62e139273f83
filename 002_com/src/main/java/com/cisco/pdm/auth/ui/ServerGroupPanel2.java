/*
 * Lays out a small form with an interface combo and a server-group combo with a Manage button; the
 * fields are package-visible so other code fills them and handles the button. Any exception from
 * building the layout is printed and swallowed, leaving a possibly partial panel.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Panel for choosing an interface and its server group.
 */
class ServerGroupPanel2 extends JPanel
{
   JComboBox interfaceBox = new JComboBox();
   JComboBox serverGroupBox = new JComboBox();
   JButton manageButton = new JButton("Manage...");

   ServerGroupPanel2()
   {
      try {
         buildUi();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   private void buildUi() throws Exception
   {
      // The combo column is at least 80dlu wide and grows, and the last column holds the Manage
      // button beside the server-group combo.
      FormBuilder fb = new FormBuilder("pref, lgap, max(80dlu;pref):grow, rgap, pref",
                                       this, true);

      fb.appendLabeled("Interface:", interfaceBox);
      fb.appendLabeledWithButton("Server Group:", serverGroupBox, manageButton);
   }
}
