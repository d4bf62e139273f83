/*
 * Builds a fixed-layout form for one e-mail recipient: an address field, a wrapped hint on
 * severity filtering and a severity choice, each placed at absolute pixel bounds. The choice is
 * left empty and no listeners are attached here.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.StyledWidget;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

public class EmailRecipientPanel extends Panel {
  Label recipientLabel = new Label();
  StyledWidget addressField = new StyledWidget();
  symantec.itools.widgets.AlignedLabel severityHint = new symantec.itools.widgets.AlignedLabel();
  Label severityLabel = new Label();
  Choice severityChoice = new Choice();

  /**
   * An exception from layoutComponents is printed and swallowed, so the panel may end up only
   * partly filled.
   */
  public EmailRecipientPanel() {

    try {
      layoutComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void layoutComponents() throws Exception {
    recipientLabel.setText("Destination E-Mail Address:");
    recipientLabel.setBounds(new Rectangle(15, 25, 165, 22));
    setLocale(Locale.getDefault());
    // A null layout makes the setBounds coordinates final; any layout manager would replace them.
    setLayout(null);
    setSize(new Dimension(453, 235));
    addressField.setText("");
    addressField.setBounds(new Rectangle(180, 26, 253, 21));
    severityHint.
        setText("Filter the syslogs sent to this recipient by severity. The syslog severity filter used for this recipient will be the higher of the severity selected below and the global filter set for all e-mail recipients in Configuration>Properties>Logging>Logging Filters.");
    severityHint.setBounds(new Rectangle(12, 82, 406, 82));
    severityLabel.setText("Syslog Severity:");
    severityLabel.setBounds(new Rectangle(15, 175, 90, 21));
    severityChoice.setBounds(new Rectangle(182, 174, 148, 21));
    add(recipientLabel, null);
    add(severityHint, null);
    add(addressField, null);
    add(severityChoice, null);
    add(severityLabel, null);
  }
}
