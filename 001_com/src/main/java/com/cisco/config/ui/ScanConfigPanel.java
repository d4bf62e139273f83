/*
 * Lays out a static status summary with absolute positions. There are four rows, for scanning,
 * anti-spam, content filtering and the global approved list. Each row has a caption at x 16, a
 * status label at x 138 reading "Enabled", and a hyperlink label 25 pixels below the status.
 * Nothing here changes a status or reacts to a link. The fields are package-private so other code
 * in the package can update the texts and attach handlers.
 */
package com.cisco.config.ui;

import com.cisco.ui.widgets.HyperlinkLabel;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ScanConfigPanel extends JPanel {
    JLabel scanningLabel = new JLabel();
    JLabel scanningStatusLabel = new JLabel(); // enabled
    JLabel antiSpamLabel = new JLabel();
    JLabel antiSpamStatusLabel = new JLabel(); // enabled
    HyperlinkLabel configureScanningLink = new HyperlinkLabel();
    HyperlinkLabel configureAntiSpamLink = new HyperlinkLabel();
    JLabel spacerLabel = new JLabel();
    HyperlinkLabel configureContentFilteringLink = new HyperlinkLabel();
    JLabel contentFilteringStatusLabel = new JLabel(); //enabled
    JLabel contentFilteringLabel = new JLabel();
    JLabel approvedListLabel = new JLabel();
    JLabel approvedListStatusLabel = new JLabel(); //enabled
    HyperlinkLabel configureApprovedListLink = new HyperlinkLabel();

    /**
     * Any exception during layout is printed and ignored, so the panel is still created, possibly
     * only partly laid out.
     */
    public ScanConfigPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The rows sit 60 pixels apart, at y 10, 70, 130 and 190. spacerLabel is added but never given
     * text or bounds, so under the null layout it keeps a zero size and takes no space.
     */
    private void initComponents() throws Exception {
        this.setLayout(null);

        this.add(scanningStatusLabel);
        this.add(scanningLabel);
        this.add(antiSpamLabel);
        this.add(spacerLabel, null);
        this.add(antiSpamStatusLabel);
        this.add(contentFilteringLabel, null);
        this.add(contentFilteringStatusLabel, null);
        this.add(configureScanningLink);
        this.add(configureAntiSpamLink);
        this.add(configureContentFilteringLink);
        this.add(approvedListLabel);
        this.add(approvedListStatusLabel);
        this.add(configureApprovedListLink);
        scanningLabel.setText("Scanning:");
        scanningLabel.setBounds(new Rectangle(16, 10, 87, 24));
        scanningStatusLabel.setText("Enabled");
        scanningStatusLabel.setBounds(new Rectangle(138, 10, 111, 24));
        // Style value 1 is Font.BOLD, so each link text is drawn in bold 12-point Dialog.
        configureScanningLink.setFont(new Font("Dialog", 1, 12));
        configureScanningLink.setText("Configure Scanning");
        configureScanningLink.setBounds(new Rectangle(138, 35, 152, 24));
        antiSpamLabel.setText("Anti-spam:");
        antiSpamLabel.setBounds(new Rectangle(16, 70, 81, 24));
        antiSpamStatusLabel.setText("Enabled");
        antiSpamStatusLabel.setBounds(new Rectangle(138, 70, 111, 24));
        configureAntiSpamLink.setFont(new Font("Dialog", 1, 12));
        configureAntiSpamLink.setText("Configure Anti-spam");
        configureAntiSpamLink.setBounds(new Rectangle(138, 95, 170, 22));
        contentFilteringLabel.setText("Content Filtering:");
        contentFilteringLabel.setBounds(new Rectangle(16, 130, 102, 24));
        contentFilteringStatusLabel.setText("Enabled");
        contentFilteringStatusLabel.setBounds(new Rectangle(138, 130, 113, 24));
        configureContentFilteringLink.setBounds(new Rectangle(138, 155, 170, 24));
        configureContentFilteringLink.setText("Configure Content Filtering");
        configureContentFilteringLink.setFont(new Font("Dialog", 1, 12));

        approvedListLabel.setText("Global Approved List:");
        approvedListLabel.setBounds(new Rectangle(16, 190, 122, 24));
        approvedListStatusLabel.setText("Enabled");
        approvedListStatusLabel.setBounds(new Rectangle(138, 190, 113, 24));
        configureApprovedListLink.setBounds(new Rectangle(138, 215, 223, 24));
        configureApprovedListLink.setText("Configure Global Approved List");
        configureApprovedListLink.setFont(new Font("Dialog", 1, 12));
    }
}
