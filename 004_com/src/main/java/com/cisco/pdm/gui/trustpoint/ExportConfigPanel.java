/*
 * Builds a panel with a trustpoint name label above a read-only, vertically scrolling text area
 * that shows exported PKCS12 configuration text. The constructor creates the three widgets, then
 * initComponents places them with absolute bounds and prints any exception instead of failing.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;

/**
 * This class implements an AWT panel that displays the
 * exported configuration of a trustpoint
 */
public class ExportConfigPanel extends Panel {

    Label trustpointNameLabel;
    Label configurationLabel;
    TextArea exportedConfigArea;

    public ExportConfigPanel() {
        trustpointNameLabel = new Label();
        configurationLabel = new Label();
        // Starts with a single space; the 1 by 1 rows and columns do not decide the size, because
        // setBounds fixes it under the null layout.
        exportedConfigArea = new TextArea(" ", 1, 1, TextArea.SCROLLBARS_VERTICAL_ONLY);

        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        this.setSize(new Dimension(514, 291));

        exportedConfigArea.setBounds(new Rectangle(13, 77, 490, 206));
        exportedConfigArea.setEnabled(true);
        // The area stays enabled but not editable, so its text can still be selected and copied.
        exportedConfigArea.setEditable(false);
        exportedConfigArea.setFont(UiConstants.boldFont);

        configurationLabel.setText("Configuration:");
        configurationLabel.setBounds(new Rectangle(13, 44, 291, 31));
        // This second setText replaces the first, so only the PKCS12 caption is shown.
        configurationLabel.setText("Exported configuration in PKCS12  format:");

        trustpointNameLabel.setText("Trustpoint Name: ");

        // The null layout is what makes the setBounds calls above and below decide placement.
        setLayout(null);
        trustpointNameLabel.setText("Trustpoint Name:");
        trustpointNameLabel.setBounds(new Rectangle(13, 13, 226, 31));

        this.add(exportedConfigArea, null);
        this.add(trustpointNameLabel, null);
        this.add(configurationLabel, null);
    }
}
