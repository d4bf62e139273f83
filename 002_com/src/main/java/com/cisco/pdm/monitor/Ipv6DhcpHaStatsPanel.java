/*
 * Sets up the IPv6 DHCP HA statistics page. The inherited table area lists message types and their
 * values, and a second table is added below it, with the error and failure headers, column indices
 * and widths defined here.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.ui.help.TablePage;

import javax.swing.JScrollPane;

public class Ipv6DhcpHaStatsPanel extends TablePage {
   public static final String TITLE = " IPV6 DHCP HA Statistics";
   private static String DESCRIPTION = "Each row represents one IPV6 DHCP HA message type.";
   public String[] columnNames = new String[]{"Protocol Exchange", "Value"};
   public static final int PROTOCOL_COLUMN = 0;
   public static final int VALUE_COLUMN = 1;
   public static final int[] COLUMN_WIDTHS = new int[]{200, 75};
   ListTable table = new ListTable();
   JScrollPane tableScroll = new JScrollPane(this.table);
   public String[] errorColumnNames = new String[]{" Error and Failure", "Value"};
   public static final int ERROR_COLUMN = 0;
   public static final int ERROR_VALUE_COLUMN = 1;
   public static final int[] ERROR_COLUMN_WIDTHS = new int[]{200, 75};
   private static final int PANEL_HEIGHT = 90;

   public Ipv6DhcpHaStatsPanel() {
      super(" IPV6 DHCP HA Statistics", DESCRIPTION);
      // Absolute bounds: the inherited table spans y 70 to 160, and the second table starts at y
      // 200.
      this.scrollPane.setBounds(32, 70, 545, PANEL_HEIGHT);
      this.tableScroll.setBounds(32, 200, 550, 65);
      this.add(this.tableScroll);
   }
}
