/*
 * Table model for SNMP host entries: each row is an SnmpHostConfig, and each of seven column
 * constants picks which of its values getValueAt returns. The username header changes its wording
 * when the current device reports the feature checked in snmpV3Enabled.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.SnmpHostConfig;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class SnmpTableModel extends BoundTableModel
{
    private static final int COL_INTERFACE = 0;

    private static final int COL_IP_ADDRESS = 1;

    private static final int COL_COMMUNITY = 2;

    private static final int COL_VERSION = 3;

    private static final int COL_USERNAME = 4;

    private static final int COL_POLL_TRAP = 5;

    private static final int COL_UDP_PORT = 6;

    /**
     * Evaluated once when each model is built and before columnNames8 uses it, since field
     * initializers run in textual order.
     */
    public final boolean snmpV3Enabled = MainFrameController.currentDevice().isFeatureEnabled(
            250);

    private final String[] columnNames8 = {"Interface", "IP Address",
            "Community String", "SNMP Version",
            (snmpV3Enabled ? "Username/Group\n(SNMP v.3 Only)" : "Username\n(SNMP v.3 Only)"), "Poll/Trap",
            "UDP Port"};

    SnmpTableModel()
    {
        super();
        setColumnNames(columnNames8);
        // Only the poll/trap column is given choiceColumnClass.
        setColumnClass(COL_POLL_TRAP, choiceColumnClass);
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        SnmpHostConfig config = (SnmpHostConfig) getRowAt(row);

        switch (col)
        {
        case COL_INTERFACE:
            return config.getHost();
        case COL_USERNAME:
            return config.getSecurityName();
        case COL_IP_ADDRESS:
            return config.getPrincipalText();
        case COL_COMMUNITY:
            String community = config.getCommunity();
            // The community is never shown in clear: with access list 0, every character becomes
            // an asterisk because the regex "." matches any character, so "public" shows as
            // "******"; otherwise a fixed run of ten bullets hides even the length. A null
            // community stays null.
            return (community == null) ? null
                : config.getCommunityAccessList() == 0 ? community
                        .replaceAll(".", "*")
                        : "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022";
        case COL_VERSION:
            return config.getVersion();
        case COL_POLL_TRAP:
            return config.getNotifyType();
        case COL_UDP_PORT:
            return new Integer(config.getUdpPort());
        default:
            // Unknown column indexes show an empty string.
            return "";
        }
    }
}
