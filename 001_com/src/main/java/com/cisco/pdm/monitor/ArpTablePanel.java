/*
 * Builds the ARP table page with one button under the table, reachable within the package through
 * getClearButton.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.db.DbFailure;
import com.cisco.ui.help.TablePage;

public final class ArpTablePanel extends TablePage {
    protected DbFailure clearButton = new DbFailure("Clear Dynamic ARP Entries");


    public String[] columnNames = {"Interface", "IP Address", "MAC Address", "Proxy Arp"};
    public static final int[] columnWidths = {100, 100, 100};

    /**
     * Indexes into columnNames, from Interface at 0 to Proxy Arp at 3.
     */
    public static final int COLUMN_INTERFACE = 0;
    public static final int COLUMN_IP_ADDRESS = 1;
    public static final int COLUMN_MAC_ADDRESS = 2;
    public static final int COLUMN_PROXY_ARP = 3;

    public ArpTablePanel() {
        super("ARP Table", "Each row represents one ARP table entry.");
        clearButton.setSize(clearButton.getPreferredSize());
        // The size must be set first, because x is computed from the button's width so that its
        // right edge sits at 577.
        clearButton.setLocation(600 - 23 - clearButton.getBounds().width, 417);
        add(clearButton);
    }

    DbFailure getClearButton()
    {
        return clearButton;
    }
}
