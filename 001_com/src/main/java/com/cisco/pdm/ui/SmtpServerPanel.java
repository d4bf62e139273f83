/*
 * Builds the remote SMTP server panel: a description, a separator, and an inner form with primary
 * and secondary server IP address fields. The secondary field is marked optional. No values are
 * read or checked here; the package-private fields expose the widgets.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SmtpServerPanel extends JPanel {

  WrappingLabel descriptionText = new WrappingLabel(
      "Configure the remote SMTP server IP address for "+
      "sending email alerts and notifications in response "+
      "to select events.");
  JTextField primaryServerField = new JTextField();
  JTextField secondaryServerField = new JTextField();
  JLabel optionalLabel = new JLabel("(Optional)");

  public SmtpServerPanel() {
    try {
      initLayout();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void initLayout() throws Exception {
    // Both address fields are 15 columns wide, the length of a full dotted IPv4 address such as
    // 255.255.255.255.
    primaryServerField.setColumns(15);
    secondaryServerField.setColumns(15);

    // The inner form has three content columns: label, field and, on the secondary row only, the
    // "(Optional)" label.
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, filler", true);
    builder.appendLabelledLine("Primary Server IP Address:", primaryServerField);
    builder.appendLabelledLinePair("Secondary Server IP Address:", secondaryServerField, optionalLabel);

    ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref, filler", this, true);
    mainBuilder.appendLineWithSpan(descriptionText, 2);
    mainBuilder.appendSeparator("Remote SMTP Server");
    mainBuilder.appendLine(builder.getPanel());
  }
}
