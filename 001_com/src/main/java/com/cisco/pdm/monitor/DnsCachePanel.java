package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.db.DbFailure;
import com.cisco.ui.help.TablePage;

/**
 * Table page for the DNS host cache ("show dns-hosts"), filled by DnsHostsCtrl, with a button that
 * clears the cache. The columns follow the controller's row model: host name, its addresses,
 * permanent (yes unless the entry is flagged temporary), idle time and active (reachable).
 */
public final class DnsCachePanel extends TablePage {
    protected DbFailure clearButton = new DbFailure("Clear Cache");

    public String[] columnNames = {"Host", "IP Address", "Permanent", "Idle Time", "Active"};
    public static final int[] columnWidths = {150, 150, 70, 80, 60};

    public static final int COLUMN_HOST = 0;
    public static final int COLUMN_ADDRESSES = 1;
    public static final int COLUMN_PERMANENT = 2;
    public static final int COLUMN_IDLE_TIME = 3;
    public static final int COLUMN_ACTIVE = 4;

    public DnsCachePanel() {
        super("DNS Cache", "Each row represents one host name in the DNS cache and the addresses it resolves to.");
        clearButton.setSize(clearButton.getPreferredSize());
        // Right-aligned like the other table pages' Clear buttons.
        clearButton.setLocation(600 - 23 - clearButton.getBounds().width, 417);
        add(clearButton);
    }

    DbFailure getClearButton() {
        return clearButton;
    }
}
