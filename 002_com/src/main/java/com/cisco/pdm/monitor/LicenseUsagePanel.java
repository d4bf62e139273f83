/*
 * Builds a fixed-layout panel titled "User Licenses" that holds four caption labels: interface,
 * licenses available, licenses in use and denied connections. The labels are package-visible so
 * other code in this package can reach them.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.widgets.TitledPanel;

import java.awt.Rectangle;

import javax.swing.JLabel;

public class LicenseUsagePanel extends TitledPanel {
    JLabel inUseLabel = new JLabel();
    JLabel availableLabel = new JLabel();
    JLabel deniedLabel = new JLabel();
    JLabel interfaceLabel = new JLabel();

    public LicenseUsagePanel() {
        try {
            initLayout();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    private void initLayout() throws Exception {
    	setPanelTitle("User Licenses");
        // With a null layout nothing is sized automatically, so each label appears only where the
        // bounds set below place it.
        setLayout(null);
        this.setSize(580, 404);
        interfaceLabel.setBounds(new Rectangle(16, 26, 700, 28));
        interfaceLabel.setText("Internet interface: ");
        availableLabel.setBounds(new Rectangle(16, 62, 300, 28));
        inUseLabel.setBounds(new Rectangle(16, 98, 300, 28));
        inUseLabel.setText("Number of Licenses in Use: ");
        deniedLabel.setText("Number of denied Connections: ");
        deniedLabel.setBounds(new Rectangle(16, 136, 500, 28));
        add(interfaceLabel);
        add(inUseLabel);
        add(availableLabel);
        add(deniedLabel);
        availableLabel.setText("Number of Licenses Available: ");
    }

}
