/*
 * Shows a fixed bold heading and, beneath it, the message given to the constructor, both laid out
 * by an ExtendedFormBuilder inside a double bevel border on a tinted background.
 */
package com.cisco.firepower;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ErrorPanel extends JPanel {
  private JLabel messageLabel = new JLabel();

  private String message;

  public ErrorPanel(String message) {
    this.message = message;
    layoutComponents();
  }

  private void layoutComponents() {
    this.setLayout(new BorderLayout());
    messageLabel.setFont(DialogConstants.BOLD_FONT);
    messageLabel.setText("<html>"+"<font color='#FF704D'>Cannot manage ASA FirePOWER OnBox"+"</font></html>");
    // One left-aligned column, no wider than the smaller of 550 dlu and its preferred width, that
    // takes any extra space.
    ExtendedFormBuilder builder = new ExtendedFormBuilder("left:min(550dlu;pref):grow", true);
    builder.appendLine(messageLabel);
    // Wrapping the message in html tags makes the label render any markup the message carries.
    builder.appendLabelLine("<html>"+message+"</html>");
    builder.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createRaisedBevelBorder(),
        BorderFactory.createLoweredBevelBorder()));
    builder.getPanel().setBackground(Color.decode("#FFF0B2"));
    this.add(builder.getPanel());
  }
}
