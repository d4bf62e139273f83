/*
 * Statistics page with the inherited table on top and a second table below it.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;
import com.cisco.common.swing.components.table.ListTable;

import javax.swing.JScrollPane;

public class Ipv6DhcpClientStats extends TablePage {
    public static final String TITLE = " IPV6 DHCP Client Statistics";
    private static String DESCRIPTION = "Each row represents one IPV6 DHCP Client message type.";
	public String[] protocolHeaders = new String[] {"Protocol Exchange", "Value"};
	public static final int COL_PROTOCOL  = 0;
	public static final int COL_VALUE     = 1;
	public static final int[] COLUMN_WIDTHS = new int[] {200,75};
    ListTable table; 
    JScrollPane scrollPane; 
	public String[] errorHeaders = new String[] {" Error and Failure", "Value"};
	public static final int COL_ERROR  = 0;
	public static final int COL_ERROR_VALUE     = 1;
	public static final int[] ERROR_COLUMN_WIDTHS = new int[] {200,75};
	private static final int TABLE_HEIGHT = 190;

    /**
     * Constructor for the Ipv6DhcpClientStats object
     */
    public Ipv6DhcpClientStats() {
		super(TITLE, DESCRIPTION);
		table = new ListTable();
		scrollPane = new JScrollPane(table);
		// The inherited pane spans y 70 to 260. The second pane sits 40 pixels lower, at y 300 (70
		// + 190 + 40), with height 65. The local scrollPane field hides the inherited one, so the
		// super qualifier is needed here.
		super.scrollPane.setBounds(32, 70, 545, TABLE_HEIGHT);
    scrollPane.setBounds(32, 70+TABLE_HEIGHT+40, 550, 65);
		add(scrollPane);
    }
}
