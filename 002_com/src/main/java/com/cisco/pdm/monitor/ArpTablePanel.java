/*
 * Titled panel for the ARP table. It declares the column names and their index constants for the
 * interface, IP, MAC and proxy-ARP columns, and places a clear button at a fixed position.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.pdm.widgets.ClearButton;

public final class ArpTablePanel extends TitledPanel {

    protected ClearButton clearButton = new ClearButton("Clear Dynamic ARP Entries");

    public String[] columnNames = { "Interface", "IP Address", "MAC Address", "Proxy Arp" };

    public static final int columnWidths[] = { 100, 100, 100 };

    public static final int COL_INTERFACE = 0;

    public static final int COL_IP = 1;

    public static final int COL_MAC = 2;

    public static final int COL_PROXY_ARP = 3;

    public ArpTablePanel() {
        super("ARP Table", "Each row represents one ARP table entry.");
        clearButton.setSize(clearButton.getPreferredSize());
        // Right-aligns the button so its right edge sits at x = 577. For example, a button 120
        // pixels wide lands at x = 457, y = 417.
        clearButton.setLocation(577 - clearButton.getBounds().width, 417);
        add(clearButton);
    }

    ClearButton getClearButton() {
        return clearButton;
    }
}
