/*
 * Lays out a description, a separator and a nested grid with a primary and an optional secondary
 * SMTP server address field, both 15 columns wide. The fields are package-level plain text, so no
 * address checking happens here, and a layout error is printed while the panel is still created.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.WrappedLabel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SmtpServerPanel extends JPanel {
    WrappedLabel descriptionLabel = new WrappedLabel("Configure the remote SMTP server IP address for sending email alerts and" +
    " notifications in response to select events.");
    JTextField primaryServerField = new JTextField();
    JTextField secondaryServerField = new JTextField();
    JLabel optionalLabel = new JLabel("(Optional)");
    
    public SmtpServerPanel() {
      try {
        buildLayout();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    
    void buildLayout() throws Exception {

        primaryServerField.setColumns(15);
        secondaryServerField.setColumns(15);
        // This inner builder is given no container, so its panel is added to the outer form
        // afterwards as one full row.
        FormBuilder serverBuilder = new FormBuilder(
                "pref, lgap, pref, lgap, pref, filler", true);
        serverBuilder.appendLabeled("Primary Server IP Address:",
                primaryServerField);
        serverBuilder.appendLabeledPair("Secondary Server IP Address:",
                secondaryServerField, optionalLabel);
        FormBuilder builder = new FormBuilder("pref, filler", this, true);
        builder.appendSpanning(descriptionLabel, 2);
        builder.appendSeparator("Remote SMTP Server");
        builder.appendFullRow(serverBuilder.getPanel());
        serverBuilder.getPanel().setFocusable(true);
    }
}
