/*
 * Lays out a statistics page with two tables: the base page's table at the top and a second
 * ListTable in its own scroll pane below it. Column names and widths for a protocol-exchange table
 * and an error-and-failure table are declared here, but the constructor does not apply them to
 * either table.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;
import com.cisco.common.swing.components.table.ListTable;

import javax.swing.JScrollPane;

/**
 *  IPV6 DHCP Client PD Statistics view.
 *  Each row represents one IPV6 DHCP Client PD message type.
 */
@SuppressWarnings("serial")
public class Ipv6DhcpPdStatsPage extends TablePage {

    public static final String TITLE = " IPV6 DHCP Client PD Statistics";
    private static String DESCRIPTION = "Each row represents one IPV6 DHCP Client PD message type.";
    // Table column headings
    public String protocolColumns [] = {
        "Protocol Exchange",
        "Value"
    };
    public static final int PROTOCOL_COLUMN_NAME = 0;
    public static final int PROTOCOL_COLUMN_VALUE = 1;
     // Table column widths
    public static final int protocolWidths [] = {
        200, 75
    };
    ListTable table;
    JScrollPane scrollPane;
    public String errorColumns [] = {
        " Error and Failure",
        "Value"
    };
    public static final int ERROR_COLUMN_NAME = 0;
    public static final int ERROR_COLUMN_VALUE = 1;
     // Table column widths
    public static final int errorWidths [] = {
        200, 75
    };
    private static final int TABLE_HEIGHT = 190;

    public Ipv6DhcpPdStatsPage() {
        super(TITLE, DESCRIPTION);

        table = new ListTable();
        scrollPane = new JScrollPane(table);

        // super.scrollPane is the base page's pane, shadowed by this class's field; it spans y 70
        // to 260, and the new pane starts at y 300 with height 65, leaving a 40-pixel gap.
        super.scrollPane.setBounds(32, 70, 545, TABLE_HEIGHT);
        scrollPane.setBounds(32, 300, 550, 65);
        add(scrollPane);
    }
}
