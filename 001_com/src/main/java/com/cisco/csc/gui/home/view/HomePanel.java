package com.cisco.csc.gui.home.view;

import com.cisco.home.EmailScanPanel;
import com.cisco.home.ThreatSummaryPanel;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Content Security tab of the home page (pdm/home/HomePanel): the module's threat summary and email
 * scan panels side by side along the top, as the older generation's DeviceHomePanel lays out its
 * columns.
 */
public class HomePanel extends JPanel {

    private final ThreatSummaryPanel threatSummaryPanel = new ThreatSummaryPanel();
    private final EmailScanPanel emailScanPanel = new EmailScanPanel();

    public HomePanel(ManagerApplet context) {
        super(new BorderLayout());
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        top.add(threatSummaryPanel);
        top.add(emailScanPanel);
        add(top, BorderLayout.NORTH);
    }
}
