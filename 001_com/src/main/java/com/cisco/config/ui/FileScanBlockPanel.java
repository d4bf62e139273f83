/*
 * Fixed-position panel showing whether file scanning and file blocking are on, each with a link to
 * configure it. It uses no layout manager, so every label and link is placed at hard-coded pixel
 * bounds. Both statuses start as "Enabled" until something else changes their labels.
 */
package com.cisco.config.ui;

import com.cisco.ui.widgets.HyperlinkLabel;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays the state of the file scan and block features and allows the user
 * to modify those settings.
 */
public class FileScanBlockPanel extends JPanel {
    JLabel scanningLabel = new JLabel();
    JLabel scanningStatus = new JLabel();
    JLabel blockingLabel = new JLabel();
    JLabel blockingStatus = new JLabel();
    HyperlinkLabel scanningConfigLink = new HyperlinkLabel();
    HyperlinkLabel blockingConfigLink = new HyperlinkLabel();

    /**
     * Layout errors are printed and swallowed, so the panel is still created.
     */
    public FileScanBlockPanel() {
        try {
            buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // With a null layout the setBounds rectangles below are the final positions and sizes, and
        // nothing moves when the panel is resized.
        this.setLayout(null);

        scanningLabel.setText("File Scanning:     ");
        scanningLabel.setBounds(new Rectangle(14, 16, 87, 24));

        scanningStatus.setText("Enabled");
        scanningStatus.setBounds(new Rectangle(126, 16, 111, 24));

        blockingLabel.setText("File Blocking:");
        blockingLabel.setBounds(new Rectangle(14, 71, 81, 24));

        blockingStatus.setText("Enabled");
        blockingStatus.setBounds(new Rectangle(126, 76, 111, 24));

        scanningConfigLink.setFont(new Font("Dialog", Font.BOLD, 12));
        scanningConfigLink.setText("Configure File Scanning");
        scanningConfigLink.setBounds(new Rectangle(126, 48, 152, 22));

        blockingConfigLink.setFont(new Font("Dialog", Font.BOLD, 12));
        blockingConfigLink.setText("Configure File Blocking");
        blockingConfigLink.setBounds(new Rectangle(126, 106, 170, 22));

        // The panel gives itself fixed bounds, which only take effect if its parent also places
        // children by bounds.
        this.setBounds(new Rectangle(9, 13, 381, 168));

        this.add(scanningStatus);
        this.add(scanningLabel);
        this.add(blockingLabel);
        this.add(scanningConfigLink);
        this.add(blockingStatus);
        this.add(blockingConfigLink);
    }
}
