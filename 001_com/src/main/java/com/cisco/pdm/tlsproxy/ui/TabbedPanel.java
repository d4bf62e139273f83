package com.cisco.pdm.tlsproxy.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Content of the Edit TLS Proxy dialog (TlsProxyEditor): one tab per proxy step page.
 */
class TabbedPanel extends JPanel {
    JTabbedPane tabs = new JTabbedPane();

    TabbedPanel() {
        super(new BorderLayout());
        add(tabs, BorderLayout.CENTER);
    }
}
