/*
 * Fixed-size container for OSPF process settings: a message label above a tabbed pane, both at
 * absolute positions.
 */
package com.cisco.pdm.ospf.ui;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import com.cisco.pdm.pdmdata.Firewall;

public final class OspfProcessesPanel2 extends JPanel {

    JTabbedPane tabbedPane = new JTabbedPane();
    JLabel messageLabel = new JLabel();

    public OspfProcessesPanel2() {
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    void initLayout() throws Exception {
        this.setSize(new Dimension(580,380));
        this.setLayout(null);
        messageLabel.setText("Enable at least one OSPF Process Instance and define areas and area networks.");
        messageLabel.setBounds(10, 0, 500, 13);
        this.add(messageLabel);
        tabbedPane.setBounds(5, 17, 570, 340);
        // When feature 260 is enabled, the pane is widened from 570 to 670 pixels, overriding the
        // bounds just set, while the panel itself stays 580 wide.
        if(Firewall.getInstance().isFeatureEnabled(260))
            tabbedPane.setBounds(5,17,670,340);
        this.add(tabbedPane);
    }

}
