/*
 * Shows a labelled 50-column field for the User-Agent string from the HTTP header, laid out as one
 * label and field pair.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.TextOrLabelPanel;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UserAgentPanel extends JPanel {
   JLabel label = new JLabel("User-Agent String from the HTTP Header");
   TextOrLabelPanel userAgentField = new TextOrLabelPanel();

   public UserAgentPanel() {
      this.userAgentField.setColumns(50);
      new FormBuilder("pref, lgap, pref, lgap, pref", this, true).appendPair(this.label, this.userAgentField);
   }
}
