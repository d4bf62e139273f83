/*
 * Builds a fixed-position panel with a description and a checkbox that enables the secure copy
 * server.
 */
package com.cisco.pdm.gui;

import java.awt.Checkbox;
import java.awt.Panel;

public class SecureCopyPanel extends Panel {
    symantec.itools.widgets.AlignedLabel descriptionLabel = new symantec.itools.widgets.AlignedLabel();
    Checkbox secureCopyCheckbox = new Checkbox();

    public SecureCopyPanel() {
        super();
        try {
            layoutComponents();
            // Formatting has to follow layoutComponents, because only then does the label hold the
            // text with the {0} placeholder to fill.
            descriptionLabel.setText(
                    FeatureFlags.formatMessage(descriptionLabel.getText())
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void layoutComponents() throws Exception {
        // With a null layout, the bounds below set the position of each control.
        this.setLayout(null);
        this.setSize(580, 380);
        descriptionLabel.setText("Configure the Secure Copy (SCopy) server for transferring" +
                " files from/to the device.  Only clients which are allowed to access the {0} using Secure Shell (SSH)" +
                " can transfer files using Secure Copy.");
        descriptionLabel.setBounds(40, 40, 440, 50);
        this.add(descriptionLabel, null);
        secureCopyCheckbox.setLabel("Enable secure copy server");
        secureCopyCheckbox.setBounds(80, 120, 400, 28);
        this.add(secureCopyCheckbox, null);
    }
}
