/*
 * Lays out a statistics panel for IPv6 DHCP server counters. The inherited main pane is placed at
 * fixed bounds, and a second scrolling ListTable is placed below it. The column name and width
 * arrays are fields of the panel. Nothing here loads data.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.core.panels.StatisticsPanel;

import javax.swing.JScrollPane;

public class Ipv6DhcpStatsPanel extends StatisticsPanel
{

    public static final String TITLE = " IPV6 DHCP Server Statistics";
    private static String DESCRIPTION = "Each row represents one IPV6 DHCP Server message type.";
    public String columnNames[] = {
        "Protocol Exchange", "Value"
    };
    public static final int COL_PROTOCOL = 0;
    public static final int COL_VALUE = 1;
    public static final int columnWidths[] = {
        200, 75
    };
    com.cisco.common.swing.components.table.ListTable table;
    JScrollPane scrollPane;
    public String errorColumnNames[] = {
        " Error and Failure", "Value"
    };
    public static final int COL_ERROR = 0;
    public static final int COL_ERROR_VALUE = 1;
    public static final int errorColumnWidths[] = {
        200, 75
    };
    private static final int TABLE_HEIGHT = 190;

    public Ipv6DhcpStatsPanel()
    {
        super("" + TITLE, DESCRIPTION);
        table = new com.cisco.common.swing.components.table.ListTable();
        scrollPane = new JScrollPane(table);
        // These are absolute bounds: the main pane spans y 70 to 260, and the extra table starts
        // at y 300, so the two do not overlap.
        mainPane.setBounds(32, 70, 545, 190);
        scrollPane.setBounds(32, 300, 550, 65);
        add(scrollPane);
    }
}
