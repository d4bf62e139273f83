/*
 * Lays out a fixed 400 by 250 AWT form for a syslog message rate limit: message ID, number of
 * messages and a time interval in seconds, under a note that empty count and interval fields mean
 * no limit. It only creates and places the widgets; the package-visible fields are read and filled
 * by other classes.
 */
package com.cisco.pdm.gui;

import symantec.itools.widgets.AlignedLabel;

import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class SyslogRateLimitPanel2
extends Panel {
    TextField messageIdField = new TextField();
    TextField messageCountField = new TextField();
    Label messageCountLabel = new Label();
    Label intervalLabel = new Label();
    TextField intervalField = new TextField();
    Label secondsLabel = new Label();
    Label messageIdLabel = new Label();
    Label hiddenMessageIdLabel = new Label();
    AlignedLabel infoText = new AlignedLabel();

    /**
     * Any exception from layout is printed and swallowed, so the panel is still constructed,
     * possibly with only some of its widgets added.
     */
    public SyslogRateLimitPanel2() {
        try {
            this.layoutComponents();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    void layoutComponents() throws Exception {
        // With a null layout every component needs explicit bounds; labels sit at x 50 and inputs
        // at x 192, with rows 40 pixels apart.
        this.setLayout(null);
        this.setSize(400, 250);
        this.add(this.infoText);
        this.infoText.setBounds(20, 15, 380, 35);
        this.infoText.setText("To allow unlimited number of messages keep both Number of Messages and Time Interval fields empty. ");
        this.add(this.messageIdField);
        this.messageIdField.setBounds(192, 70, 150, 28);
        this.add(this.messageCountField);
        this.messageCountField.setBounds(192, 110, 150, 28);
        this.messageCountLabel.setText("Number of Messages:");
        this.add(this.messageCountLabel);
        this.messageCountLabel.setBounds(50, 110, 130, 28);
        this.intervalLabel.setText("Time Interval:");
        this.add(this.intervalLabel);
        this.intervalLabel.setBounds(50, 150, 125, 28);
        this.add(this.intervalField);
        this.intervalField.setBounds(192, 150, 75, 28);
        this.secondsLabel.setText("seconds");
        this.add(this.secondsLabel);
        this.secondsLabel.setBounds(276, 150, 65, 28);
        this.messageIdLabel.setText("Syslog Message ID:");
        this.add(this.messageIdLabel);
        this.messageIdLabel.setBounds(50, 70, 125, 28);
        // Occupies exactly the message ID field's bounds but starts hidden, so initially only the
        // editable field shows there.
        this.hiddenMessageIdLabel.setText("Syslog Message ID:");
        this.add(this.hiddenMessageIdLabel);
        this.hiddenMessageIdLabel.setBounds(192, 70, 150, 28);
        this.hiddenMessageIdLabel.setVisible(false);
    }
}
