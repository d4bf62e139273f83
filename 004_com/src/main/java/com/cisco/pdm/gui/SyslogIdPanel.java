/*
 * Fixed-layout panel with an explanatory note and a text field for syslog message IDs or
 * hyphenated ranges; the text is not checked or parsed here.
 */
package com.cisco.pdm.gui;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

import symantec.itools.widgets.AlignedLabel;

public class SyslogIdPanel extends Panel {
  AlignedLabel syslogNoteLabel = new AlignedLabel();
  Label messageIdsLabel = new Label();  
  TextField messageIdsField = new TextField();
  

  public SyslogIdPanel() {
    try {
      buildLayout();
    } 
    catch (Exception e) {
            e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {
    syslogNoteLabel.setText("Enter the syslog message ID. " +
                            "Use hyphen to specify a range of syslog IDs, " + 
                            "for example, 101001-101010.");
    // Bounds are set before setLayout(null). They still hold, because the layout is null by the
    // time the children are added.
    syslogNoteLabel.setBounds(new Rectangle(17, 25, 368, 42));

    setLayout(null);
    setSize(new Dimension(414, 146));
    messageIdsLabel.setText("Message IDs:");
    messageIdsLabel.setBounds(new Rectangle(15, 72, 86, 22));
    messageIdsField.setText("");
    messageIdsField.setBounds(new Rectangle(130, 72, 216, 28));
    // With a null layout the null constraint has no effect; children keep the bounds set above.
    add(syslogNoteLabel, null);
    add(messageIdsLabel, null);
    add(messageIdsField, null);
  }
}
