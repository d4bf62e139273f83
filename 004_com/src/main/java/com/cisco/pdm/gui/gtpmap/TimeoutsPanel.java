/*
 * Builds a fixed-position AWT form for five timeout settings: GSN, PDP Context, Request Queue,
 * Signaling and Tunnel. Each row has a checkbox, a text field preset to a default duration, and a
 * hint label giving the hh:mm:ss format. The class only lays out widgets and holds no logic to
 * read, enable or validate them. The fields are package-private, so code in the same package can
 * reach them directly.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.m.widget.StringWidget;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

public class TimeoutsPanel extends Panel {

    /**
     * Nothing in this class listens to these checkboxes or links them to their timeout fields.
     */
    Checkbox gsnCheckbox = new Checkbox();
    Checkbox pdpContextCheckbox = new Checkbox();
    Checkbox requestQueueCheckbox = new Checkbox();
    Checkbox signalingCheckbox = new Checkbox();
    Checkbox tunnelCheckbox = new Checkbox();
    /**
     * Text fields whose starting values are set in initComponents. Values are kept as plain
     * strings and are not parsed here.
     */
    StringWidget gsnTimeout = new StringWidget();
    StringWidget pdpContextTimeout = new StringWidget();
    StringWidget requestQueueTimeout = new StringWidget();
    StringWidget signalingTimeout = new StringWidget();
    StringWidget tunnelTimeout = new StringWidget();
    Label gsnHint = new Label();
    Label pdpContextHint = new Label();
    Label requestQueueHint = new Label();
    Label signalingHint = new Label();
    Label tunnelHint = new Label();
    AlignedLabel descriptionText = new AlignedLabel();
    /**
     * Shown at the top of the panel; this text explains the checkbox meaning to the user.
     */
    private static final String DESCRIPTION =
        "Use the checkboxes below to enable"
        + " timeout values for GSN, PDP Context, Request Queue, Signaling and "
        + "Tunnel.  Uncheck the checkboxes to revert to defaults values.";
    /**
     * Displayed as a hint label beside each field only; no code here parses input against it.
     */
    private static final String TIME_FORMAT = "hh:mm:ss";

    /**
     * Any exception from initComponents is printed rather than thrown, so a failure leaves a
     * partly built panel instead of aborting construction.
     */
    public TimeoutsPanel() {
        try {
            initComponents();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        // With a null layout, every child is placed only by its own setBounds call, and the panel
        // size is fixed at 440 by 410.
        setLayout(null);
        setSize(new Dimension(440, 410));

        // Description
        descriptionText.setText(DESCRIPTION);
        descriptionText.setBounds(40, 30, 360, 60);
        add(descriptionText);

        // GSN checkbox
        gsnCheckbox.setLabel("GSN:");
        // Rows start at y=120 and step down by 40 pixels. The columns are the checkbox at x=40,
        // the field at x=170 and the hint at x=280.
        gsnCheckbox.setBounds(40, 120, 120, 28);
        add(gsnCheckbox);
        // In the hh:mm:ss format this preset is 30 minutes, the same preset used for PDP Context
        // and Signaling.
        gsnTimeout.setText("00:30:00");
        gsnTimeout.setBounds(170, 120, 100, 28);
        add(gsnTimeout);
        gsnHint.setText(TIME_FORMAT);
        gsnHint.setBounds(280, 120, 80, 28);
        add(gsnHint);

        // PDP Context checkbox
        pdpContextCheckbox.setLabel("PDP Context:");
        pdpContextCheckbox.setBounds(40, 160, 120, 28);
        add(pdpContextCheckbox);
        pdpContextTimeout.setText("00:30:00");
        pdpContextTimeout.setBounds(170, 160, 100, 28);
        add(pdpContextTimeout);
        pdpContextHint.setText(TIME_FORMAT);
        pdpContextHint.setBounds(280, 160, 80, 28);
        add(pdpContextHint);

        // Request Queue checkbox
        requestQueueCheckbox.setLabel("Request Queue:");
        requestQueueCheckbox.setBounds(40, 200, 120, 28);
        add(requestQueueCheckbox);
        // Preset of one minute, the shortest of the five defaults.
        requestQueueTimeout.setText("00:01:00");
        requestQueueTimeout.setBounds(170, 200, 100, 28);
        add(requestQueueTimeout);
        requestQueueHint.setBounds(280, 200, 80, 28);
        requestQueueHint.setText(TIME_FORMAT);
        add(requestQueueHint);

        // Signaling checkbox
        signalingCheckbox.setLabel("Signaling:");
        signalingCheckbox.setBounds(40, 240, 120, 28);
        add(signalingCheckbox);
        signalingTimeout.setBounds(170, 240, 100, 28);
        signalingTimeout.setText("00:30:00");
        add(signalingTimeout);
        signalingHint.setBounds(280, 240, 80, 28);
        signalingHint.setText(TIME_FORMAT);
        add(signalingHint);

        // Tunnel checkbox
        tunnelCheckbox.setLabel("Tunnel:");
        tunnelCheckbox.setBounds(40, 280, 120, 28);
        add(tunnelCheckbox);
        tunnelTimeout.setBounds(170, 280, 100, 28);
        // Preset of one hour, the longest of the five defaults.
        tunnelTimeout.setText("01:00:00");
        add(tunnelTimeout);
        tunnelHint.setBounds(280, 280, 80, 28);
        tunnelHint.setText(TIME_FORMAT);
        add(tunnelHint);
    }
}
